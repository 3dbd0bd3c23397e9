/*
 * An unchecked exception, so methods can throw it without declaring it; its four constructors pass
 * an optional message and cause unchanged to RuntimeException.
 */
package com.fensatia.common.core.exception;

public class ComplatException extends RuntimeException {

	private static final long serialVersionUID = 6065012291243312077L;

	public ComplatException() {
		super();
	}

	public ComplatException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public ComplatException(String msg) {
		super(msg);
	}

	public ComplatException(Throwable cause) {
		super(cause);
	}

}
