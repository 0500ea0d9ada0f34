package com.selrarex.components.sixclient.tcp;

import com.selrarex.components.BaseBean;

import java.io.UnsupportedEncodingException;

/**
 * Holds one frame both as text (trama) and as bytes (arrayTrama), and setting one never clears the
 * other. genDataComplement fills only the missing form, never converts an empty string or array,
 * and leaves both untouched when both are set.
 */
public class ClienteSIXExeBean implements BaseBean {
 
	private String id;
	private String operation;
	private String trama;
	private byte[] arrayTrama;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTrama() {
		return trama;
	}
	public void setTrama(String trama) {
		this.trama = trama;
	}
	public byte[] getArrayTrama() {
		return arrayTrama;
	}
	public void setArrayTrama(byte[] arrayTrama) {
		this.arrayTrama = arrayTrama;
	}

	/**
	 * Este metodo complementa la creacion de la cadena o el arreglo, dependiendo cual no tiene valor.
	 * @param charset
	 * @throws UnsupportedEncodingException
	 */
	public void genDataComplement(String charset) throws UnsupportedEncodingException {
		// Si existe la cadena y no el arreglo, se obtiene uno a partir del otro.
		if (arrayTrama == null && trama != null && trama.length() > 0)
			arrayTrama = trama.getBytes(charset);
		// Si existe el arreglo y no la cadena.
		if (arrayTrama != null && trama == null && arrayTrama.length > 0)
			trama = new String(arrayTrama, charset);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ID[").append(id).append("]");
		sb.append("VALUE[").append(trama == null ? 0 : trama.length()).append("][").append(trama).append("]");
		return sb.toString();
	}
	
	/**
	 * Only String and byte[] are taken; any other type, including null, is ignored without error.
	 */
	@Override
	public void addParam(Object param) {
		if (param instanceof String)
			trama = (String) param;
		else if (param instanceof byte[])
			arrayTrama = (byte[]) param;
	}
	
	/**
	 * Same as addParam(Object); index is not used.
	 */
	@Override
	public void addParam(int index, Object param) {
		if (param instanceof String)
			trama = (String) param;
		else if (param instanceof byte[])
			arrayTrama = (byte[]) param;
	}
	
	@Override
	public Object getParam() {
		// Bytes win when both are set, so after setTrama on a bean that already has bytes, the
		// bytes are still returned.
		if (arrayTrama != null)
			return arrayTrama;
		if (trama != null)
			return trama;
		return null;
	}
	
	@Override
	public Object getParam(int index, Object param) {
		// Same as getParam(); both arguments are ignored.
		if (arrayTrama != null)
			return arrayTrama;
		if (trama != null)
			return trama;
		return null;
	}
	
	
	@Override
	public void setOperation(String operation) {
		this.operation = operation;
	}
	
	@Override
	public String getOperacion() {
		return operation;
	}

}
