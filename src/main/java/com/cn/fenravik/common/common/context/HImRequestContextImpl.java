/*
 * Request-scoped bean that answers every HImRequestContext getter by forwarding it to the injected
 * HImRequestFullContext, the same interface HImFilter writes request details into. It holds no
 * request data of its own, so each value is whatever that context held when the getter was called.
 * toString gathers most of these values into one line for logging.
 */
package com.cn.fenravik.common.common.context;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

/**
 * リクエストごとのコンテキスト情報です。
 */
@RequestScoped
public class HImRequestContextImpl implements Serializable,HImRequestContext {

	/**
	 * Keeps the serialized form stable across recompiles; changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 2263008885667331947L;

	@Inject
	private HImRequestFullContext requestContext;

	@Override
	public String getClientIp() {
		return requestContext.getClientIp();
	}

	@Override
	public String getQueryString() {
		return requestContext.getQueryString();
	}

	@Override
	public Date getRequestStartTime() {
		return requestContext.getRequestStartTime();
	}

	@Override
	public String getRequestIPAddress() {
		return requestContext.getRequestIPAddress();
	}

	@Override
	public String getHost() {
		return requestContext.getHost();
	}

	@Override
	public String getMethod() {
		return requestContext.getMethod();
	}

	@Override
	public String getContentType() {
		return requestContext.getContentType();
	}

	@Override
	public String getReferer() {
		return requestContext.getReferer();
	}

	@Override
	public String getUserAgent() {
		return requestContext.getUserAgent();
	}

	@Override
	public String getPathInfo() {
		return requestContext.getPathInfo();
	}

	@Override
	public String getRemoteAddr() {
		return requestContext.getRemoteAddr();
	}

	@Override
	public String getRequestURLWithQS() {
		return requestContext.getRequestURLWithQS();
	}

	@Override
	public String getRequestURI() {
		return requestContext.getRequestURI();
	}

	/**
	 * Not declared on HImRequestContext, so it is reachable only through this class type; toString
	 * uses it to print the URL without the query string.
	 */
	public String getRequestURL() {
		return requestContext.getRequestURL();
	}

	@Override
	public String getHostUrl() {
		return requestContext.getHostUrl();
	}

	@Override
	public Map<String, Object> getPostParam() {
		return requestContext.getPostParam();
	}

	@Override
	public String toString() {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe; the
		// pattern prints year/month/day and then hours:minutes:seconds.milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
		StringBuilder result = new StringBuilder();
		result.append("HImRequestContextImpl@")
				.append(this.hashCode())
				.append("(")
				.append("requestIPAddress=").append(this.getRequestIPAddress())
				.append(", ")
				.append("requestStartTime=").append(this.getRequestStartTime() != null ? sdf.format(this.getRequestStartTime()) : " ")
				.append(", ")
				.append("requestURI=").append(this.getRequestURI())
				.append(", ")
				.append("requestURL=").append(this.getRequestURL())
				.append(", ")
				.append("requestURLWithQS=").append(this.getRequestURLWithQS())
				.append(", ")
				.append("host=").append(this.getHost())
				.append(", ")
				.append("method=").append(this.getMethod())
				.append(", ")
				.append("contentType=").append(this.getContentType())
				.append(", ")
				.append("referer=").append(this.getReferer())
				.append(", ")
				.append("userAgent=").append(this.getUserAgent())
				.append(", ")
				.append("pathInfo=").append(this.getPathInfo())
				.append(", ")
				.append("clientIp=").append(this.getClientIp())
				.append(", ")
				.append("remoteAddr=").append(this.getRemoteAddr())
				.append(") ")
				.append(")");

		return result.toString();
	}

}
