/*
 * Checks what HImDefaultErrorPage shows when TestPage's constructor throws. Development mode shows
 * the HTML-escaped exception and stack trace, and deployment mode only a generic message. The page
 * shows the cause in place of an HImError or EJBException wrapper. The last case checks which
 * exceptions InternalExceptionChecker ignores.
 */
package com.cn.fenravik.common.common.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cn.fenravik.common.common.util.InternalExceptionChecker;
import com.cn.fenravik.common.common.web.page.error.HImDefaultErrorPage;

import java.io.IOException;

import org.apache.wicket.RuntimeConfigurationType;
import org.apache.wicket.protocol.http.servlet.ResponseIOException;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Test;

public class ErrorPageTest extends CdiTest {

	/**
	 * newTester(0) keeps URLs plain and keeps the application's own page manager. JUnit builds a
	 * new test object, and so a new tester, for every test.
	 */
	private final WicketTester tester = newTester(0);

	@After
	public void destroyTester() {
		tester.destroy();
	}

	/**
	 * Starts TestPage with the given fail value and returns the HTML of the error page it must end
	 * on.
	 */
	private String fail(String how) {
		tester.startPage(TestPage.class, new PageParameters().set("fail", how));
		tester.assertRenderedPage(HImDefaultErrorPage.class);
		return tester.getLastResponseAsString();
	}

	@Test
	public void aFailingPageEndsOnTheErrorPage() {
		String page = fail("boom");

		assertTrue(page.contains("Default System Error"));
		// The message is escaped: "<b>boom</b>" arrives as &lt;b&gt;boom&lt;/b&gt;, spaces as
		// &nbsp;, and each trace line ends with <br/>.
		assertTrue(page.contains("java.lang.IllegalStateException:&nbsp;&lt;b&gt;boom&lt;/b&gt;<br/>"));
		assertTrue(page.contains("at&nbsp;com.cn.fenravik.common.common.web.TestPage.&lt;init&gt;"));
	}

	@Test
	public void theTraceIsShownInDevelopmentModeOnly() {
		TestApplication application = new TestApplication();
		application.setConfigurationType(RuntimeConfigurationType.DEPLOYMENT);
		WicketTester deployed = new WicketTester(application);
		try {
			deployed.startPage(TestPage.class, new PageParameters().set("fail", "boom"));
			deployed.assertRenderedPage(HImDefaultErrorPage.class);
			String page = deployed.getLastResponseAsString();
			// Deployment mode shows only the generic text, with neither the message nor the class
			// name.
			assertTrue(page.contains("A&nbsp;system&nbsp;error&nbsp;occurred."));
			assertFalse(page.contains("boom"));
			assertFalse(page.contains("TestPage"));
		} finally {
			deployed.destroy();
		}
	}

	@Test
	public void theErrorPageShowsWhatTheWrappersHold() {
		String page = fail("him");
		assertTrue(page.contains("java.lang.IllegalStateException:&nbsp;&lt;b&gt;him"));
		assertFalse(page.contains("HImError"));

		page = fail("ejb");
		assertTrue(page.contains("java.lang.IllegalArgumentException:&nbsp;ejb&nbsp;cause"));
		assertFalse(page.contains("EJBException"));

		// the mounted page has no constructor that Wicket can call
		tester.executeUrl("defaultError");
		tester.assertRenderedPage(HImDefaultErrorPage.class);
	}

	@Test
	public void aClientThatWentAwayIsIgnorable() {
		// Found because ResponseIOException carries the IOException as its cause.
		assertTrue(InternalExceptionChecker.isIgnore(new ResponseIOException(new IOException("reset"))));
		assertFalse(InternalExceptionChecker.isIgnore(new IllegalStateException()));
	}
}
