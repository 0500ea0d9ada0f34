/*
 * Checks that ClienteSIXExeBean.genDataComplement fills in only the missing form of a parameter,
 * text or bytes, using the given charset.
 */
package com.selrarex.components.sixclient.tcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ClienteSIXExeBeanTest {

	@Test
	public void genDataComplementCompletaSoloLaFormaQueFalta() throws Exception {
		ClienteSIXExeBean texto = new ClienteSIXExeBean();
		texto.addParam("HOLA");
		texto.genDataComplement("UTF-8");
		assertArrayEquals("HOLA".getBytes(StandardCharsets.UTF_8), texto.getArrayTrama());
		// The generated byte array is the very object getParam returns.
		assertSame(texto.getArrayTrama(), texto.getParam());

		ClienteSIXExeBean bytes = new ClienteSIXExeBean();
		bytes.addParam(0, "\u00f1".getBytes(StandardCharsets.UTF_8));
		// Before genDataComplement a byte parameter has no text, so toString shows null.
		assertEquals("ID[null]VALUE[0][null]", bytes.toString());
		bytes.genDataComplement("UTF-8");
		assertEquals("\u00f1", bytes.getTrama());

		ClienteSIXExeBean vacio = new ClienteSIXExeBean();
		vacio.addParam("");
		vacio.addParam(Integer.valueOf(5));
		vacio.genDataComplement("UTF-8");
		// An empty text yields no byte array at all.
		assertNull(vacio.getArrayTrama());
		assertEquals("", vacio.getParam(1, null));
	}
}
