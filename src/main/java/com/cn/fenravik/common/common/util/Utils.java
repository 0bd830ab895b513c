package com.cn.fenravik.common.common.util;

/**
 * 共通ユーティリティ
 */
public final class Utils {

	private Utils() {
	}

	/**
	 * true for null or "".
	 */
	public static boolean isEmpty(String str) {
		// Whitespace is not empty: " " gives false.
		return str == null || str.length() == 0;
	}
}
