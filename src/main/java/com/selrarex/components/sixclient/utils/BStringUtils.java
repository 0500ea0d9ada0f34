package com.selrarex.components.sixclient.utils;

import java.io.UnsupportedEncodingException;

/**
 * The Class BStringUtils.
 */
public class BStringUtils {

	/** The Constant HEX_CHAR_TABLE. */
	private final static byte[] HEX_CHAR_TABLE = { (byte) '0', (byte) '1',
			(byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6',
			(byte) '7', (byte) '8', (byte) '9', (byte) 'a', (byte) 'b',
			(byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f' };

	/**
	 * Gets the hex string.
	 * 
	 * @param raw the raw
	 * @return the hex string
	 * @throws UnsupportedEncodingException the unsupported encoding exception
	 */
	public static String getHexString(byte[] raw)
			throws UnsupportedEncodingException {

		byte[] hex = new byte[2 * raw.length];
		int index = 0;

		for (byte b : raw) {
			int v = b & 0xFF;
			hex[index++] = HEX_CHAR_TABLE[v >>> 4];
			hex[index++] = HEX_CHAR_TABLE[v & 0xF];
		}

		return new String(hex, "ASCII");
	}
	
	/**
	 * Gets the bytes from hexa.
	 * 
	 * @param hexaString the hexa string
	 * @return the bytes from hexa
	 * @throws Exception the exception
	 */
	public static byte[] getBytesFromHexa(String hexaString) throws Exception{
		byte[] retorno = null;
		//corroborar longitud
		if(hexaString.length() % 2 != 0){
			throw new Exception("Longitud incorrecta"+"("+hexaString.length()+") en:"+hexaString);
		}
		retorno = new byte[hexaString.length()/2];
		int i = 0;
		String piece = null;
		while(i < retorno.length){
			piece = hexaString.substring(2*i,2*i + 2);
			try{
				retorno[i] = (byte)Integer.parseInt(piece,16);
				i++;
			}catch (NumberFormatException e) {
				throw new Exception("Caracteres invalidos"+"("+piece+") en:"+hexaString, e);
			}
		}
		return retorno;
	}

}
