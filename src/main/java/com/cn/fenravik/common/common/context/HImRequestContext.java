/*
 * Read-only request context for callers; HImRequestContextImpl implements it by forwarding each
 * getter to an injected HImRequestFullContext, which adds client IP, host URL and POST parameters.
 */
package com.cn.fenravik.common.common.context;

import java.util.Date;
import java.util.Map;

public interface HImRequestContext {

	String getClientIp();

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

	String getHostUrl();

	Map<String, Object> getPostParam();

}
