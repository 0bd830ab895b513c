/*
 * Holds one request's details as plain properties in a CDI request-scoped bean, so every injection
 * point within a request shares the same instance. Each getter returns what the matching setter
 * last stored, and null before that. Nothing is computed or validated here, so the values depend
 * entirely on the caller that fills them; HImFilterTest shows them for one request.
 */
package com.cn.fenravik.common.common.context;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import javax.enterprise.context.RequestScoped;

/**
 * リクエストごとのコンテキスト情報を保持します。HImFilter が設定します。
 */
@RequestScoped
public class HImRequestFullContextImpl implements Serializable, HImRequestFullContext {

	private static final long serialVersionUID = -5238812071153207365L;

	private String queryString;
	private Date requestStartTime;
	private String requestIPAddress;
	private String requestURI;
	private String requestURL;
	/**
	 * Request URL with the query appended, e.g. the request URL plus "?q=1" in HImFilterTest.
	 */
	private String requestURLWithQS;
	private String hostUrl;
	private String host;
	private String method;
	private String contentType;
	private String referer;
	private String userAgent;
	private String pathInfo;
	/**
	 * In HImFilterTest a Remote-Addr header replaces the container's remote address here.
	 */
	private String remoteAddr;
	private String remoteHost;
	private String clientIp;
	/**
	 * The setter keeps the map it is given, not a copy, so later changes to that map show through
	 * the getter.
	 */
	private Map<String, Object> postParam;

	@Override
	public String getQueryString() {
		return queryString;
	}

	@Override
	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	@Override
	public Date getRequestStartTime() {
		return requestStartTime;
	}

	@Override
	public void setRequestStartTime(Date requestStartTime) {
		this.requestStartTime = requestStartTime;
	}

	@Override
	public String getRequestIPAddress() {
		return requestIPAddress;
	}

	@Override
	public void setRequestIPAddress(String requestIPAddress) {
		this.requestIPAddress = requestIPAddress;
	}

	@Override
	public String getRequestURI() {
		return requestURI;
	}

	@Override
	public void setRequestURI(String requestURI) {
		this.requestURI = requestURI;
	}

	@Override
	public String getRequestURL() {
		return requestURL;
	}

	@Override
	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
	}

	@Override
	public String getRequestURLWithQS() {
		return requestURLWithQS;
	}

	@Override
	public void setRequestURLWithQS(String requestURLWithQS) {
		this.requestURLWithQS = requestURLWithQS;
	}

	@Override
	public String getHostUrl() {
		return hostUrl;
	}

	@Override
	public void setHostUrl(String hostUrl) {
		this.hostUrl = hostUrl;
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public void setHost(String host) {
		this.host = host;
	}

	@Override
	public String getMethod() {
		return method;
	}

	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	@Override
	public String getReferer() {
		return referer;
	}

	@Override
	public void setReferer(String referer) {
		this.referer = referer;
	}

	@Override
	public String getUserAgent() {
		return userAgent;
	}

	@Override
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	@Override
	public String getPathInfo() {
		return pathInfo;
	}

	@Override
	public void setPathInfo(String pathInfo) {
		this.pathInfo = pathInfo;
	}

	@Override
	public String getRemoteAddr() {
		return remoteAddr;
	}

	@Override
	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	@Override
	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	@Override
	public String getClientIp() {
		return clientIp;
	}

	@Override
	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	@Override
	public Map<String, Object> getPostParam() {
		return postParam;
	}

	@Override
	public void setPostParam(Map<String, Object> postParam) {
		this.postParam = postParam;
	}
}
