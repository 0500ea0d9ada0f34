package com.selrarex.pool.exception;

import com.selrarex.exception.BaseException;

/**
 * <B>PoolConnectionException</B> <BR>
 * Excepción que se lanza retirar/dejar un recurso en el PoolConnection.<BR>
 *  
 */
public class PoolConnectionException extends BaseException {

	/** serialVersionUID */
	private static final long serialVersionUID = -4012727019664017123L;

	/**
	 * Contructor básico de Excepción.
	 * @param codigoException
	 * @param mensajeException
	 * @param accionException
	 * @param internalCode
	 */
	public PoolConnectionException(String codigoException,
			String mensajeException, String accionException, String internalCode) {
		// All state lives in BaseException; these constructors mirror those of
		// MandatoryInvalidateConnectionException one for one.
		super(codigoException, mensajeException, accionException, internalCode);
	}

	/**
	 * Contructor básico de Excepción con el parametro de la Excepción anterior.
	 * @param codigoException
	 * @param mensajeException
	 * @param accionException
	 * @param ex
	 * @param internalCode
	 */
	public PoolConnectionException(String codigoException,
			String mensajeException, String accionException, Throwable ex, String internalCode) {
		// Keeps the cause so the failure from the pooled object stays visible.
		super(codigoException, mensajeException, accionException, ex, internalCode);
	}

	/**
	 * Contructor básico de Excepción con el parametro de la Excepción anterior.
	 * @param codigoException
	 * @param mensajeException
	 * @param accionException
	 * @param ex
	 */
	public PoolConnectionException(String codigoException,
			String mensajeException, String accionException, Throwable ex) {
		super(codigoException, mensajeException, accionException, ex);
	}

	/**
	 * Contructor básico de Excepción con el parametro del archivo de propiedades.
	 * @param codigoException
	 * @param mensajeException
	 * @param accionException
	 */
	public PoolConnectionException(String codigoException,
			String mensajeException, String accionException) {
		super(codigoException, mensajeException, accionException);
	}

	/**
	 * Contructor básico recibiendo la excepción anterior y el código interno.
	 * @param codigoException
	 * @param mensajeException
	 * @param ex
	 * @param internalCode
	 */
	public PoolConnectionException(String codigoException,
			String mensajeException, Throwable ex, String internalCode) {
		// Used when there is no action text.
		super(codigoException, mensajeException, ex, internalCode);
	}

	/**
	 * Contructor básico recibiendo la excepción anterior.
	 * @param codigoException
	 * @param mensajeException
	 * @param ex
	 */
	public PoolConnectionException(String codigoException,
			String mensajeException, Throwable ex) {
		super(codigoException, mensajeException, ex);
	}

	/**
	 * Contructor básico recibiendo el código y el mensaje de la excepción.
	 * @param codigoException
	 * @param mensajeException
	 */
	public PoolConnectionException(String codigoException,
			String mensajeException) {
		super(codigoException, mensajeException);
	}

	/**
	 * Contructor básico de Excepción con el parametro de la Excepción anterior.
	 * @param mensajeException
	 * @param ex
	 * @param internalCode
	 */
	public PoolConnectionException(String mensajeException, Throwable ex, String internalCode) {
		// Used when there is no code.
		super(mensajeException, ex, internalCode);
	}

	/**
	 * Contructor básico de Excepción con el parametro de la Excepción anterior.
	 * @param mensajeException
	 * @param ex
	 */
	public PoolConnectionException(String mensajeException, Throwable ex) {
		super(mensajeException, ex);
	}

	/**
	 * Contructor básico de Excepción con el parametro del archivo de propiedades.
	 * @param mensajeException
	 */
	public PoolConnectionException(String mensajeException) {
		// The narrowest form, holding only a message.
		super(mensajeException);
	}

}
