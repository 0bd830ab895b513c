/*
 * Writable request context: HImFilter fills it through the setters before Wicket handles the
 * request, and HImRequestContextImpl reads it back through the matching getters. Beyond the
 * read-only fields it carries the request URL, host URL, client IP, remote host and POST
 * parameters.
 */
package com.cn.fenravik.common.common.context;

import java.util.Date;
import java.util.Map;

public interface HImRequestFullContext {
	void setQueryString(String queryString);

	void setRequestStartTime(Date requestStartTime);

	void setRequestIPAddress(String requestIPAddress);

	void setRequestURI(String requestURI);

	void setRequestURLWithQS(String requestURLWithQS);

	void setHost(String host);

	void setMethod(String method);

	void setContentType(String contentType);

	void setReferer(String referer);

	void setUserAgent(String userAgent);

	void setPathInfo(String pathInfo);

	void setRemoteAddr(String remoteAddr);

	void setRemoteHost(String remoteHost);

	void setClientIp(String clientIp);

	/**
	 * URL without the query string; HImFilter stores getRequestURL() here and keeps the
	 * query-string form separately.
	 */
	String getRequestURL();

	void setRequestURL(String requestURL);

	String getHostUrl();

	void setHostUrl(String hostUrl);

	void setPostParam(Map<String, Object> postParam);

	Map<String, Object> getPostParam();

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
}
