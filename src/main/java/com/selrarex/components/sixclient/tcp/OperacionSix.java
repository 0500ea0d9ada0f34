/*
 * Lists SIX operations as a one-letter type plus a command; commands are space-padded to eight
 * characters, and SENDRECV's is empty.
 */
package com.selrarex.components.sixclient.tcp;

 /** 
 * Tipos de Operacion para el SIX.
 */
	enum OperacionSix {
	FAST_CONNECT("C", "FCONNECT"),
	LOGON("C","LOGON   "),
	LOGOFF("C", "LOGOFF  "),
	ECHO("C","ECHO    "),
	SENDRECV("A", "");
	
	private String tipo;
	private String comando;
	
	OperacionSix(String tipo, String comando) {
		this.tipo = tipo;
		this.comando = comando;
	}
	
	public String tipo() {
		return tipo;
	}
	
	public String comando() {
		return comando;
	}
}
