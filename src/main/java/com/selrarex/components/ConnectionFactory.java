package com.selrarex.components;

import com.selrarex.exception.BaseException;
import com.selrarex.pool.ConnectionPooled;

public interface ConnectionFactory {

	/**
	 * Obtiene un Componente Connection apartir de un nombre de Conexion.
	 * @param connectionName Nombre de la conexion
	 * @return Componente que implementa Connection
	 * @throws BaseException Indica que se produjo un error al obtener la conexion
	 */
	Connection getConnection(String connectionName) throws BaseException;
	
	/**
	 * Regresa el componente cedido para ser liberado.
	 * @param connectionName Conexion a liberar
	 */
	 void releaseConnection(ConnectionPooled connectionName);
	
	 /**
	  * Permite remover todos los componentes Connection generados.
	 * @throws BaseException Indica que se produjo un error al liberar los componentes
	 */
	 void destroy() throws BaseException;

	 /**
	  * In the SIX factory this full name is also the log4j root passed to setRootLooger.
	  */
	 String getFactoryName();

	 /**
	  * Only names produced by getLoggerName after this call use the new root; in the SIX factory
	  * its own logger is rebuilt here.
	  */
	 void setRootLooger(String logRoot);

	 /**
	  * Genera un logger usando como parte del nombre del logguer el nombre la fabrica de conexion.
	  *  (Usado en el modelo Factory & Connection para log4j)
	  * @param clazz Nombre de la clase que solicita el logguer
	  * @return Un nombre de log generado usando el nombre de la clase con el root establecido al usar el metodo setRootLooger(String).
	  */
	 String getLoggerName(Class<?> clazz);
}
