package com.selrarex.pool;

/**
 * Management view of a pool. All times are returned in milliseconds, converted from the seconds
 * given in the configuration, and getCurrentObjects includes slots whose creation failed.
 */
public interface PoolConnectionMBean {

	/**
	 * Retorna el numero de conexiones aceptadas por el pooler.
	 * 
	 * @return
	 */
	int getMaxObjects();

	/**
	 * Retorna el numero vivas del pooler de Conexiones.
	 * 
	 * @return
	 */
	int getMinObjects();

	/**
	 * Retorna el nombre que identifica al Pool de Conexiones.
	 * 
	 * @return
	 */
	String getNameObjectBroker();

	/**
	 * Retorna el tiempo de vida en milisegundos de un objeto antes de
	 * considerarlo expirado.
	 * 
	 * @return
	 */
	int getTimeToRefresh();

	/**
	 * Retorna el tiempo maximo de uso en milisegundos de un objeto.
	 * 
	 * @return
	 */
	int getTimeOfUse();

	/**
	 * Verifica si la conexión es validada por el metodo definido en
	 * ConnectionPooledAbs.validate.
	 * 
	 * @return
	 */
	boolean getValidate();

	/**
	 * Retorna el valor booleano definido para identificar si las conexiones
	 * malas o rotas son liberadas.
	 * 
	 * @return
	 */
	boolean getShrinking();

	/**
	 * Retorna la cantidad de objetos actuales del pool.
	 * 
	 * @return
	 */
	int getCurrentObjects();

	/**
	 * Retorna el tiempo en milisegundos entre cada revision del pool para
	 * realizar acciones de mantenimiento sobre sus objetos.
	 * 
	 * @return
	 */
	int getInterval();

}
