package com.fensatia.common.core.exception;

/**
 * Unchecked business exception; no throws clause is needed to propagate it.
 */
public class BizException extends RuntimeException {
	
	private static final long serialVersionUID = 8767473411030129954L;
	/**
	   * Constructor
	   */

	public BizException() {
		super();
	}

	/**
	   * Constructor with detail
	   * 
	   * @param message
	   * @param cause
	   */

	public BizException(String message, Throwable cause) {
		// Passes the cause through so the original stack trace stays attached.
		super(message, cause);
	}

	/**
	   * Constructor with detail
	   * 
	   * @param message
	   */

	public BizException(String message) {
		super(message);
	}

	/**
	   * Constructor with detail
	   * 
	   * @param cause
	   */

	public BizException(Throwable cause) {
		super(cause);
	}

}
