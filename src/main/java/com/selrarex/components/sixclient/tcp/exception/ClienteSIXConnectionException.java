/*
 * Exception for failures of the SIX client's TCP connection; every constructor forwards its
 * arguments unchanged to the BaseException constructor with the same parameter list, so the
 * overloads differ only in which of code, short description, action, cause and internal code the
 * caller supplies.
 */
package com.selrarex.components.sixclient.tcp.exception;

import com.selrarex.exception.BaseException;

public class ClienteSIXConnectionException extends BaseException{

	/**
	 * Fixed so serialized instances stay readable after the class is recompiled.
	 */
	private static final long serialVersionUID = -4367613818536543202L;

	public ClienteSIXConnectionException(String shortdescription) {
		super(shortdescription);
	}

	/**
	 * With two strings the first is the code; a lone description uses the one-argument form.
	 */
	public ClienteSIXConnectionException(String code, String shortdescription) {
		super(code, shortdescription);
	}

	public ClienteSIXConnectionException(String shortdescription, Throwable cause) {
		super(shortdescription, cause);
	}

	public ClienteSIXConnectionException(String code, String shortdescription, Throwable cause) {
		super(code, shortdescription, cause);
	}

	public ClienteSIXConnectionException(String shortdescription, Throwable cause, String internalCode) {
		super(shortdescription, cause, internalCode);
	}

	public ClienteSIXConnectionException(String code, String shortdescription, String action) {
		super(code, shortdescription, action);
	}

	public ClienteSIXConnectionException(String code, String shortdescription, String action, String internalCode) {
		super(code, shortdescription, action, internalCode);
	}

	public ClienteSIXConnectionException(String code, String shortdescription, String action, Throwable cause) {
		super(code, shortdescription, action, cause);
	}

	public ClienteSIXConnectionException(String code, String shortdescription, Throwable cause, String internalCode) {
		super(code, shortdescription, cause, internalCode);
	}

	public ClienteSIXConnectionException(String code, String shortdescription, String action, Throwable cause,
			String internalCode) {
		super(code, shortdescription, action, cause, internalCode);
	}
}
