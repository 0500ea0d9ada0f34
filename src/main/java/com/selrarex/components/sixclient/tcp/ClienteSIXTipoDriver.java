package com.selrarex.components.sixclient.tcp;

/**
 * Tipos de Conexion de tipo TDS.
 */
 enum ClienteSIXTipoDriver {
	/**
	 * tipoDrv returns the lowercase text of each constant, estandar or web.
	 */
	ESTANDAR ("estandar"),
	WEB      ("web");
	
	private String tipoDrv;
	
	ClienteSIXTipoDriver(String tipoDrv) {
		this.tipoDrv = tipoDrv;
	}
	
	public String tipoDrv() {
		return tipoDrv;
	}
}
