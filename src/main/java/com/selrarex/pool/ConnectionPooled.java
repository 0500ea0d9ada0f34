package com.selrarex.pool;

import com.selrarex.components.Connection;

/**
 * Each connection has an identifier that is prefixed to its log and performance lines.
 */
public interface ConnectionPooled extends Connection{
	
	/**Retorna una Cadena usada para Identificar el Objeto en el Log
	 */
	public String getCnId();
	

	
}
