package com.cn.fenravik.common.common;

/**
 * The application's unchecked exception that wraps a cause.
 */
public class HImError extends RuntimeException {

	private static final long serialVersionUID = -3361187514870734474L;

	/**
	 * Keeps only the cause; the message becomes the cause's toString().
	 */
	public HImError(Throwable cause) {
		super(cause);
	}
}
