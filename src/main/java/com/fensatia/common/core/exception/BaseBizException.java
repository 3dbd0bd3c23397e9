/*
 * A subclass of BaseException with only an empty constructor and a message constructor, and none
 * that takes a cause.
 */
package com.fensatia.common.core.exception;

/**
 * 业务异常基类
 */
public class BaseBizException extends BaseException {

	public BaseBizException() {
	}

	public BaseBizException(String message) {
		super(message);
	}
}
