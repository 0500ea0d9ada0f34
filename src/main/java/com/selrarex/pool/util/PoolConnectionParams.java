package com.selrarex.pool.util;

/**
 * <B>PoolConnectionParams</B> <BR>
 * Lista de los parametros del entorno del PoolConnection.
 *
 */
public enum PoolConnectionParams {
	
	/** Nombre del connectionPool */
	NAME("name", "pool"),

	/** Número de objetos mínimos para el uso */
	MIN_OBJECTS("min", "1"),

	/** Número de objetos máximos para el uso */
	MAX_OBJECTS("max", "1"),
	
	/** Período de Refresco de conexiones */ 
	REFRESH_PERIOD("period_refresh", "0"),
	
	/** Tiempo de uso de cada objeto poolable */
	TIME_OF_USE("time_use", "0"),
	
	/** Intervalo de mantenimiento del pool de conexiones */
	INTERVAL("interval", "0"),
	
	/** Bandera que indica si se validan las conexiones */
	VALIDATE("validate", "false"),

	/** Bandera que indica si se reduce el pool */
	SHRINKING("shrinking", "false"),
	
	/** Bandera que indica si se hará contención de los procesos en wait */
	CONTAINMENT("containment", "false"),

	/** Tiempo de timeout para la fila de contención */
	CONTAINMENT_TIMEOUT("containment_timeout", "0"),

	/** Tiempo de destrucción de conexión */
	TIME_DESTROY_CONNECT("timeDestroyConnect", "60");

	
	/**
	 * This is the key read from the pool's environment, not the constant's name. Defaults are kept
	 * as text for the caller to parse.
	 */
	private String name;
	private String defaultValue;
	
	PoolConnectionParams(String name, String defaultValue){
		this.name=name;
		this.defaultValue=defaultValue;
	}
	
	/**
	 * Obtiene el nombre del campo.
	 * @return el nombre con el que se define el campo en el entorno.
	 */
	public String getName(){
		return this.name;
	}

	/**
	 * Obtiene el valor por omisión
	 * @return el valor de omisión en caso de no encontrar definido el parametro en el entorno.
	 */
	public String getDefaultValue(){
		return this.defaultValue;
	}

	/**
	 * Returns the key, so string concatenation gives "min" rather than "MIN_OBJECTS".
	 */
	public String toString(){
		return this.name;
	}
}
