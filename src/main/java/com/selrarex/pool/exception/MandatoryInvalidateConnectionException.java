package com.selrarex.pool.exception;

import com.selrarex.exception.BaseException;

/**
 * <B>MandatoryInvalidateConnectionException</B> <BR>
 * Clase que se olanza cuando en el objeto poolable se cambiar de estado y se desea obligar invalidar este.
 */

public class MandatoryInvalidateConnectionException extends BaseException {


	/** serialVersionUID */
	private static final long serialVersionUID = -5364863162590878040L;

	/**
	 * Contructor básico de Excepción.
	 * @param codigoException
	 * @param mensajeException
	 * @param accionException
	 * @param internalCode
	 */
	public MandatoryInvalidateConnectionException(String codigoException,
			String mensajeException, String accionException, String internalCode) {
		// All state lives in BaseException; this class only gives the failure its own type so
		// callers can catch it apart.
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
	public MandatoryInvalidateConnectionException(String codigoException,
			String mensajeException, String accionException, Throwable ex, String internalCode) {
		// Keeps the cause so its stack trace is not lost.
		super(codigoException, mensajeException, accionException, ex, internalCode);
	}

	/**
	 * Contructor básico de Excepción con el parametro de la Excepción anterior.
	 * @param codigoException
	 * @param mensajeException
	 * @param accionException
	 * @param ex
	 */
	public MandatoryInvalidateConnectionException(String codigoException,
			String mensajeException, String accionException, Throwable ex) {
		// Same as the version above, without a resource key.
		super(codigoException, mensajeException, accionException, ex);
	}

	/**
	 * Contructor básico de Excepción con el parametro del archivo de propiedades.
	 * @param codigoException
	 * @param mensajeException
	 * @param accionException
	 */
	public MandatoryInvalidateConnectionException(String codigoException,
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
	public MandatoryInvalidateConnectionException(String codigoException,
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
	public MandatoryInvalidateConnectionException(String codigoException,
			String mensajeException, Throwable ex) {
		super(codigoException, mensajeException, ex);
	}

	/**
	 * Contructor básico recibiendo el código y el mensaje de la excepción.
	 * @param codigoException
	 * @param mensajeException
	 */
	public MandatoryInvalidateConnectionException(String codigoException,
			String mensajeException) {
		super(codigoException, mensajeException);
	}

	/**
	 * Contructor básico de Excepción con el parametro de la Excepción anterior.
	 * @param mensajeException
	 * @param ex
	 * @param internalCode
	 */
	public MandatoryInvalidateConnectionException(String mensajeException, Throwable ex, String internalCode) {
		// Used when there is no code.
		super(mensajeException, ex, internalCode);
	}

	/**
	 * Contructor básico de Excepción con el parametro de la Excepción anterior.
	 * @param mensajeException
	 * @param ex
	 */
	public MandatoryInvalidateConnectionException(String mensajeException, Throwable ex) {
		super(mensajeException, ex);
	}

	/**
	 * Contructor básico de Excepción con el parametro del archivo de propiedades.
	 * @param mensajeException
	 */
	public MandatoryInvalidateConnectionException(String mensajeException) {
		// The narrowest form, holding only a message.
		super(mensajeException);
	}

}
