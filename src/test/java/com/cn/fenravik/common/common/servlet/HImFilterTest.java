/*
 * Tests HImFilter as obtained from CDI and initialised with a hand-made FilterConfig that names
 * TestApplication. Each test runs mock requests through the filter with a chain that only notes
 * whether it was called. It then reads the request-scoped context, which CdiTest keeps active for
 * the whole test. The cases cover what the filter records, the redirect of a leading double slash,
 * the order of client-IP headers and the Remote-Addr header.
 */
package com.cn.fenravik.common.common.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.cn.fenravik.common.common.context.HImRequestContext;
import com.cn.fenravik.common.common.web.CdiTest;
import com.cn.fenravik.common.common.web.TestApplication;

import java.util.Collections;
import java.util.Enumeration;

import javax.enterprise.inject.spi.CDI;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;

import org.apache.wicket.Application;
import org.apache.wicket.protocol.http.WicketFilter;
import org.apache.wicket.protocol.http.mock.MockHttpServletRequest;
import org.apache.wicket.protocol.http.mock.MockHttpServletResponse;
import org.apache.wicket.protocol.http.mock.MockHttpSession;
import org.apache.wicket.protocol.http.mock.MockServletContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HImFilterTest extends CdiTest {

	/**
	 * The filter config and every mock request and session share this one mock servlet context, so
	 * all of them see the same context.
	 */
	private static final ServletContext servletContext = new MockServletContext(null, null);
	private HImFilter filter;
	private boolean chained;
	/**
	 * Only records that the filter passed the request on; redirectsALeadingDoubleSlash expects it
	 * to stay false.
	 */
	private final FilterChain chain = (request, response) -> chained = true;

	@Before
	public void initFilter() throws Exception {
		// as Weld servlet does for the filter that the container creates
		filter = CDI.current().select(HImFilter.class).get();
		filter.init(new FilterConfig() {
			@Override
			public String getFilterName() {
				return "himFilter";
			}

			@Override
			public ServletContext getServletContext() {
				return servletContext;
			}

			@Override
			public String getInitParameter(String name) {
				if (WicketFilter.FILTER_MAPPING_PARAM.equals(name)) {
					return "/*";
				}
				// Names the application class to create. The filter name "himFilter" above is the
				// key that destroyReleasesTheApplication looks up.
				return "applicationClassName".equals(name) ? TestApplication.class.getName() : null;
			}

			@Override
			public Enumeration<String> getInitParameterNames() {
				return Collections.emptyEnumeration();
			}
		});
	}

	@After
	public void destroyFilter() {
		// destroyReleasesTheApplication has already destroyed the filter, so this second call must
		// also succeed.
		filter.destroy();
	}

	@Test
	public void destroyReleasesTheApplication() {
		filter.destroy();
		assertNull(Application.get("himFilter"));
	}

	private MockHttpServletRequest request(String url) {
		MockHttpServletRequest request = new MockHttpServletRequest(null,
				new MockHttpSession(servletContext), servletContext);
		request.setURL(url);
		return request;
	}

	private HImRequestContext doFilter(MockHttpServletRequest request) throws Exception {
		filter.doFilter(request, new MockHttpServletResponse(request), chain);
		// This runs in the same request scope as the filter, so it returns the instance the filter
		// filled.
		return CDI.current().select(HImRequestContext.class).get();
	}

	@Test
	public void recordsTheRequestInTheRequestContext() throws Exception {
		MockHttpServletRequest request = request("http://localhost/a/b?q=1");
		request.setMethod("GET");
		request.addHeader("x-forwarded-for", "203.0.113.7, 10.0.0.1");
		request.addHeader("user-agent", "curl/8");
		request.addHeader("referer", "http://localhost/from");
		request.addHeader("host", "localhost:8080");

		HImRequestContext context = doFilter(request);

		assertEquals("203.0.113.7", context.getClientIp());
		assertEquals("/a/b", context.getRequestURI());
		assertEquals(request.getRequestURL() + "?q=1", context.getRequestURLWithQS());
		assertEquals("q=1", context.getQueryString());
		assertEquals("GET", context.getMethod());
		assertEquals("localhost:8080", context.getHost());
		assertEquals("curl/8", context.getUserAgent());
		assertEquals("http://localhost/from", context.getReferer());
		// hostUrl follows the request URL and not the Host header "localhost:8080", so it has no
		// port.
		assertEquals("http://localhost", context.getHostUrl());
	}

	@Test
	public void redirectsALeadingDoubleSlash() throws Exception {
		MockHttpServletRequest request = request("http://localhost//a/b");
		MockHttpServletResponse response = new MockHttpServletResponse(request);

		filter.doFilter(request, response, chain);

		assertEquals("http://localhost/a/b", response.getRedirectLocation());
		assertFalse(chained);
	}

	@Test
	public void clientIpFollowsTheHeaderOrder() {
		MockHttpServletRequest request = request("/");
		request.setRemoteAddr("192.0.2.1");
		assertEquals("192.0.2.1", filter.getIpAddr(request));
		request.setHeader("WL-Proxy-Client-IP", "192.0.2.3");
		assertEquals("192.0.2.3", filter.getIpAddr(request));
		request.setHeader("Proxy-Client-IP", "192.0.2.2");
		assertEquals("192.0.2.2", filter.getIpAddr(request));
		request.setHeader("x-forwarded-for", "unknown");
		assertEquals("192.0.2.2", filter.getIpAddr(request));
		request.setHeader("x-forwarded-for", "192.0.2.4");
		assertEquals("192.0.2.4", filter.getIpAddr(request));
		request.setHeader("x-forwarded-for", "2001:db8:0:0:0:0:0:1");
		assertEquals("2001:db8:0:0:0:0:0:1", filter.getIpAddr(request));
	}

	@Test
	public void remoteAddrHeaderOverridesTheRemoteAddress() throws Exception {
		MockHttpServletRequest request = request("http://localhost//x");
		request.setRemoteAddr("192.0.2.1");
		// The remote address is recorded even for a URL with a leading double slash.
		assertEquals("192.0.2.1", doFilter(request).getRemoteAddr());

		request.addHeader("Remote-Addr", "198.51.100.9");
		// The same request and request scope are reused, so the second doFilter overwrites the
		// first values.
		assertEquals("198.51.100.9", doFilter(request).getRemoteAddr());
	}
}
