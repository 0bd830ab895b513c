package com.cn.fenravik.common.common.web;

import javax.enterprise.context.control.RequestContextController;
import javax.enterprise.inject.spi.CDI;

import org.apache.wicket.IPageManagerProvider;
import org.apache.wicket.util.tester.WicketTester;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Runs each test in a Weld SE container with an active request context, as Weld servlet does for
 * each request.
 */
public abstract class CdiTest {

	private static WeldContainer weld;
	private RequestContextController requestContext;

	@BeforeClass
	public static void startWeld() {
		// One container serves all tests of a class and is shut down after them.
		weld = new Weld().initialize();
	}

	@AfterClass
	public static void stopWeld() {
		weld.shutdown();
	}

	@Before
	public void activateRequestContext() {
		requestContext = CDI.current().select(RequestContextController.class).get();
		// Activated per test, so request-scoped beans such as HImRequestContext start fresh each
		// time.
		requestContext.activate();
	}

	@After
	public void deactivateRequestContext() {
		requestContext.deactivate();
	}

	/**
	 * A tester of TestApplication that keeps the application's page manager.
	 */
	protected static WicketTester newTester(int crypt) {
		return new WicketTester(new TestApplication(crypt)) {
			@Override
			protected IPageManagerProvider newTestPageManagerProvider() {
				// With null, WicketTester keeps the application's own provider, so
				// HImPageManagerProvider stays in use.
				return null;
			}
		};
	}
}
