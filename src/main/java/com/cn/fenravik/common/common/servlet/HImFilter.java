/*
 * Wicket servlet filter that first records request details into the injected
 * HImRequestFullContext, then decides whether Wicket handles the request. A URI longer than two
 * characters that starts with "//" gets a redirect to the same scheme and server name with one
 * leading slash removed. Every other request goes to WicketFilter.doFilter. attachContext runs
 * first, so the context is filled even for redirected requests. getIpAddr picks the client address
 * from proxy headers and falls back to the socket address.
 */
package com.cn.fenravik.common.common.servlet;

import com.cn.fenravik.common.common.context.HImRequestFullContext;
import com.cn.fenravik.common.common.util.Utils;

import java.io.IOException;
import java.util.Date;

import javax.inject.Inject;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.wicket.protocol.http.WicketFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HImFilter extends WicketFilter {

    private static final Logger logger = LoggerFactory.getLogger(HImFilter.class);

    @Inject
    private HImRequestFullContext requestContext;

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        logger.trace("%%%%%%%%%%% HImFilter#doFilter() start %%%%%%%%%%%");

        // The casts assume an HTTP container; a non-HTTP request throws ClassCastException here.
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse res = (HttpServletResponse) response;

        attachContext(req, res);

        String requestUri = req.getRequestURI();
        String hImUrl = req.getScheme() + "://" + req.getServerName();
        if(!Utils.isEmpty(requestUri) && requestUri.length() > 2) {
            String firstTwoString = requestUri.substring(0, 2);
            // collapse a leading "//" by redirecting to the same host
            if("//".equals(firstTwoString)) {
                String newUri = requestUri.substring(1, requestUri.length());
                try {
                    res.sendRedirect(hImUrl + newUri);
                    return;
                } catch(IOException e){
                    logger.error("res.sendRedirect: " + hImUrl + newUri);
                }
            } else {
                super.doFilter(request, response, chain);
            }
        } else {
            super.doFilter(request, response, chain);
        }

        logger.trace("%%%%%%%%%%% HImFilter#doFilter() end %%%%%%%%%%%");
    }

    private void attachContext(HttpServletRequest request, HttpServletResponse response) {
        requestContext.setQueryString(request.getQueryString());
        requestContext.setRequestStartTime(new Date());
        requestContext.setRequestIPAddress(request.getRemoteAddr());

        String requestURI = request.getRequestURI();
        String requesturlWithQS = request.getRequestURL().toString()
                + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
        String requestURL = request.getRequestURL().toString();
        String hImUrl = request.getScheme() + "://" + request.getServerName();

        requestContext.setHostUrl(hImUrl);
        requestContext.setRequestURI(requestURI);
        requestContext.setRequestURL(requestURL);
        requestContext.setRequestURLWithQS(requesturlWithQS);
        requestContext.setHost(request.getHeader("host"));
        requestContext.setMethod(request.getMethod());
        requestContext.setContentType(request.getContentType());
        requestContext.setReferer(request.getHeader("referer"));
        requestContext.setUserAgent(request.getHeader("user-agent"));
        requestContext.setPathInfo(request.getPathInfo());

        requestContext.setClientIp(getIpAddr(request));
        // A non-empty Remote-Addr header overrides both the remote address and the remote host;
        // otherwise the container's values are stored.
        String remoteAddrStr = request.getHeader("Remote-Addr");
        if (!Utils.isEmpty(remoteAddrStr)) {
            requestContext.setRemoteAddr(remoteAddrStr);
            requestContext.setRemoteHost(remoteAddrStr);
        } else {
            requestContext.setRemoteAddr(request.getRemoteAddr());
            requestContext.setRemoteHost(request.getRemoteHost());
        }

        // Logs the context at info level on every request.
        logger.info("HImRequestContext:" + requestContext.toString());
    }

    /**
     * Tries x-forwarded-for, then Proxy-Client-IP, then WL-Proxy-Client-IP, moving on when a value
     * is null, empty or "unknown" in any letter case; the socket address is the last fallback.
     */
    public String getIpAddr(HttpServletRequest request) {
        String ipAddress = request.getHeader("x-forwarded-for");
        if (ipAddress == null || ipAddress.length() == 0
                || "unknown".equalsIgnoreCase(ipAddress)) {
            ipAddress = request.getHeader("Proxy-Client-IP");
        }

        if (ipAddress == null || ipAddress.length() == 0
                || "unknown".equalsIgnoreCase(ipAddress)) {
            ipAddress = request.getHeader("WL-Proxy-Client-IP");
        }

        if (ipAddress == null || ipAddress.length() == 0
                || "unknown".equalsIgnoreCase(ipAddress)) {
            ipAddress = request.getRemoteAddr();
        }

        // longer than an IPv4 address: keep the first entry of the comma-separated list
        if(!Utils.isEmpty(ipAddress) && ipAddress.length() > 15 ) {
            if(ipAddress.contains(",")) {
                ipAddress = ipAddress.split(",")[0];
            }
        }
        return ipAddress;
    }

    public void destroy() {
        super.destroy();
    }

}
