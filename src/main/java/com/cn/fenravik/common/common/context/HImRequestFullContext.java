package com.cn.fenravik.common.common.context;

import java.util.Date;
import java.util.Map;

public interface HImRequestFullContext {
	void setQueryString(String str);

	void setRequestStartTime(Date date);

	void setRequestIPAddress(String s);

	void setRequestURI(String s);

	void setRequestURLWithQS(String s);

	void setHost(String s);

	void setMethod(String s);

	void setContentType(String s);

	void setReferer(String s);

	void setUserAgent(String s);

	void setPathInfo(String s);

	void setRemoteAddr(String s);

	void setRemoteHost(String s);

	void setClientIp(String str);

	String getRequestURL();

	void setRequestURL(String str);

	String getHostUrl();

	void setHostUrl(String str);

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
