/*
 * Writes an array of objects to a file as one Java serialization stream, and reads such a stream
 * back from a classpath resource into an Object array in the order written.
 */
package com.selrarex.components.sixclient.utils;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class SerializacionUtils {

	public static void writeObjects(Object[] arr, File f) throws FileNotFoundException, IOException {
		ObjectOutputStream out = 
			new ObjectOutputStream(new FileOutputStream(f));
		for (Object o: arr) {
			out.writeObject(o);
		}
		out.close();
	}

	public static Object[] readObjects(String fileName) throws FileNotFoundException, IOException, ClassNotFoundException {
		// A missing resource yields null here, and the ObjectInputStream constructor then fails
		// with NullPointerException.
		InputStream is = SerializacionUtils.class.getClassLoader().getResourceAsStream(fileName);
		ObjectInputStream in = new ObjectInputStream(is);
		Vector<Object> retorno = new Vector<Object>();
		boolean eof = false;
		// The stream stores no count, so reading goes on until EOFException marks its end.
		while (!eof) {
			try {
				retorno.add(in.readObject());
			} catch (EOFException e) {
				eof = true;
			}
		}
		in.close();

		return retorno.toArray();
	}
}
