/*
 * An unchecked exception whose four constructors pass an optional message and cause straight to
 * RuntimeException; it adds no state of its own.
 */
package com.fensatia.common.core.exception;

public class StartException extends RuntimeException {

	public StartException() {
		super();
	}

	public StartException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public StartException(String msg) {
		super(msg);
	}

	public StartException(Throwable cause) {
		super(cause);
	}

	private static final long serialVersionUID = -8550150144319846883L;

}
