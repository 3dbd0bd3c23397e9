/*
 * An unchecked exception with the four usual RuntimeException constructors, each passing on its
 * message and cause unchanged, so catch sites can tell it apart only by its type.
 */
package com.fensatia.common.core.exception;

/**
 * 自定义Tag标签异常
 */
public class TaglabException extends RuntimeException {
	
	private static final long serialVersionUID = 2547759140587381526L;

	public TaglabException() {
        super();
    }

    public TaglabException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public TaglabException(String msg) {
        super(msg);
    }

    public TaglabException(Throwable cause) {
        super(cause);
    }

}
