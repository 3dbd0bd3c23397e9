package com.fensatia.common.core.exception;

/**
 * Checked exception, so callers must declare or catch it, unlike BizException.
 */
public class ActionException extends Exception {

	private static final long serialVersionUID = 401736593598748361L;

	/**
	 * Constructor
	 */

	public ActionException() {
		// Has no message or cause; the other constructors keep these for logging.
		super();
	}

	/**
	 * Constructor with detail
	 * 
	 * @param message
	 * @param cause
	 */

	public ActionException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor with detail
	 * 
	 * @param message
	 */

	public ActionException(String message) {
		super(message);
	}

	/**
	 * Constructor with detail
	 * 
	 * @param cause
	 */

	public ActionException(Throwable cause) {
		super(cause);
	}
}
