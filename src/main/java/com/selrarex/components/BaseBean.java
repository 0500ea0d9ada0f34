package com.selrarex.components;

/**
 * In ClienteSIXExeBean the indexed addParam and getParam ignore index and param, and setOperation
 * and getOperacion read and write the same field.
 */
public interface BaseBean {
	/**
	 * Establece el ID de identificacion para este Bean
	 * @param id Identificacion del bean
	 */
	void setId(String id);
	
	/**
	 * Establece un valor al metodo ejecutar.
	 * @param operation Valor del parametro del metodo de ejecucion execute()
	 */
	void setOperation(String operation);
	
	/**
	 * Establece parametro para la operacion a ejecutar
	 * @param param Parametro.
	 */
	void addParam(Object param);
	
	/**
	 * Establece parametro para la operacion a ejecutar
	 * @param index Orden del parametro
	 * @param param Parametro.
	 */
	void addParam(int index, Object param);


	/**
	 * Obtiene el Id del Bean
	 * @return Valor del ID del Bean
	 */
	String getId();
	
	/**
	 * Obtiene valor al metodo de ejecucion
	 * @return Valor del metodo
	 */
	String getOperacion();
	
	/**
	 * Obtiene parametros para la operacion 
	 * @return Objeto que se incluyo como parametro a ejecutar
	 */
	Object getParam();

	/**
	 * Obtiene el parametro de operacion establecida
	 * @param index Orden del parametro 
	 * @param param Objeto con la informacion de retorno 
	 * @return Objeto con la informacion
	 */
	Object getParam(int index, Object param);
}
