/*
 * Declares read-only getters for details of one HTTP request: query string, start time, addresses,
 * URI and URL forms, host, and selected headers.
 */
package com.cn.fenravik.common.common.context;

import java.util.Date;

/**
 * 全コンテキスト情報を持つクラス。
 */
public interface HImContext {

	String getQueryString();

	Date getRequestStartTime();

	String getRequestIPAddress();

	String getRequestURI();

	String getRequestURLWithQS();

	String getHost();

	@Deprecated
	String getMethod();

	@Deprecated
	String getContentType();

	String getReferer();

	String getUserAgent();

	String getPathInfo();

	String getRemoteAddr();

}
