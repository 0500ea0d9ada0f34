package com.selrarex.components;

/**
 * The SIX factory's releaseConnection only calls liberar on the connection, so both paths hand the
 * component back the same way.
 */
public interface Connection {
	
	/**
	 * Libera el componente del pool
	 */
	 void liberar();
	 
	 /**
	 * Ejecuta la operacion del bean.
	 * @param bean Bean generico que implementa la operacion que se va procesar.
	 * @return Retorna el resultado del metodo
	 * @throws Exception Indica que se produjo un error al ejecutar la operacion
	 */
	 BaseBean execute(BaseBean bean) throws Exception;
	 
	 /**
	  * Cancela una ejecucion 
	 */
	 void cancelExecute() ;
	 
	/**
	 * Valida la conexion
	 * @return Indica el estado de la conexion
	 */
	 boolean validate() ;
}
