/*
 * A sibling of BaseBizException under BaseException, offering the same two constructors, empty and
 * message-only, and none that takes a cause.
 */
package com.fensatia.common.core.exception;

public class BaseSystemException extends BaseException {

	private static final long serialVersionUID = 2953634170760591471L;

	public BaseSystemException() {
		super();
	}

	public BaseSystemException(String message) {
		super(message);
	}

}
