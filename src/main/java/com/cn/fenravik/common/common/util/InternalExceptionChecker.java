package com.cn.fenravik.common.common.util;

import java.io.IOException;

import org.apache.wicket.util.lang.Exceptions;

/**
 * Tells the failures that are not the application's own, such as a client that went away
 * while the response was written.
 */
public final class InternalExceptionChecker {

	/**
	 * Static use only.
	 */
	private InternalExceptionChecker() {
	}

	/**
	 * true when an IOException stands anywhere in the cause chain (Wicket wraps it as
	 * ResponseIOException).
	 */
	public static boolean isIgnore(Throwable e) {
		// Walks the whole cause chain, so an IOException wrapped at any depth counts.
		return Exceptions.findCause(e, IOException.class) != null;
	}
}
