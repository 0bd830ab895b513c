/*
 * Base Wicket application that adds CDI (Weld) and Java EE injection to component creation. It
 * sets UTF-8 encodings, error pages, a request cycle listener and HImPageManagerProvider page
 * storage. Wicket calls internalInit before init during startup, so the Weld listener is
 * registered before the Java EE injector. Subclasses may replace the error-handling listener and
 * can turn on encrypted URLs through the two crypt setters.
 */
package com.cn.fenravik.common.common.web;

import com.cn.fenravik.common.common.web.page.base.BasePage;
import com.cn.fenravik.common.common.web.page.error.HImDefaultErrorPage;
import com.cn.fenravik.common.common.web.weld.BeanManagerLookup;
import com.cn.fenravik.common.common.web.weld.NonContextual;
import com.cn.fenravik.common.common.web.weld.WeldComponentInstantiationListener;

import org.apache.wicket.Session;
import org.apache.wicket.core.request.mapper.CryptoMapper;
import org.apache.wicket.core.util.crypt.KeyInSessionSunJceCryptFactory;
import org.apache.wicket.markup.html.pages.InternalErrorPage;
import org.apache.wicket.markup.html.pages.PageExpiredErrorPage;
import org.apache.wicket.protocol.http.WebApplication;
import org.apache.wicket.request.Request;
import org.apache.wicket.request.Response;
import org.apache.wicket.request.cycle.IRequestCycleListener;
import org.apache.wicket.request.cycle.RequestCycle;
import org.apache.wicket.settings.IApplicationSettings;
import org.apache.wicket.settings.def.ExceptionSettings;
import org.wicketstuff.javaee.injection.JavaEEComponentInjector;

public abstract class AbstractWebApplication extends WebApplication {

	private NonContextual<WeldComponentInstantiationListener> weldComponentInstantiationListener;

	/**
	 * Holds the last value passed to either crypt setter; isCryptSetUrl reports it.
	 */
	private boolean cryptSetUrlFlg = false;

	/*
	 * (非 Javadoc)
	 *
	 * @see org.apache.wicket.Application#internalInit()
	 */
	@Override
	protected void internalInit() {
		super.internalInit();

		// Builds the listener outside any CDI context through the BeanManager from
		// BeanManagerLookup, then produces and injects an instance and adds it, so components get
		// Weld injection when they are created.
		weldComponentInstantiationListener = NonContextual.of(
				WeldComponentInstantiationListener.class,
				BeanManagerLookup.getBeanManager());
		getComponentInstantiationListeners().add(
				weldComponentInstantiationListener
						.newInstance().produce().inject().get());
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see org.apache.wicket.protocol.http.WebApplication#init()
	 */
	@Override
	public void init() {
		super.init();

		// encoding setting
		getMarkupSettings().setDefaultMarkupEncoding("UTF-8");
		getRequestCycleSettings().setResponseRequestEncoding("UTF-8");

		IApplicationSettings applicationSettings = getApplicationSettings();

		// error handle
		getExceptionSettings().setUnexpectedExceptionDisplay(
				ExceptionSettings.SHOW_INTERNAL_ERROR_PAGE);
		// SHOW_INTERNAL_ERROR_PAGE makes unexpected exceptions render the configured internal
		// error page instead of an exception page.
		getApplicationSettings().setInternalErrorPage(
				HImDefaultErrorPage.class);
		// Makes HImDefaultErrorPage reachable at the /defaultError path as well.
		mountPage("/defaultError", HImDefaultErrorPage.class);

		applicationSettings.setPageExpiredErrorPage(PageExpiredErrorPage.class);
		applicationSettings.setInternalErrorPage(InternalErrorPage.class);

		// Adds Java EE resource injection to components on creation, alongside the Weld listener
		// from internalInit.
		getComponentInstantiationListeners().add(
				new JavaEEComponentInjector(this));
		IRequestCycleListener requestCycleListener = getRequestCycleListener();
		if (requestCycleListener != null) {
			getRequestCycleListeners().add(requestCycleListener);
		}

		setPageManagerProvider(new HImPageManagerProvider(this));
	}

	@Override
	public Session newSession(Request request, Response response) {
		return super.newSession(request, response);
	}

	@Override
	public Session fetchCreateAndSetSession(RequestCycle requestCycle) {
		return super.fetchCreateAndSetSession(requestCycle);
	}

	/**
	 * Returns the request cycle listener registered in {@link #init()}.
	 * Subclasses may override it to supply their own error page; returning
	 * null registers no listener.
	 *
	 * @return the listener, or null
	 */
	protected IRequestCycleListener getRequestCycleListener() {
		// The default listener builds an HImDefaultErrorPage around the thrown exception through
		// createErrorPage.
		return new HImRequestCycleListener() {
			@Override
			protected BasePage createErrorPage(
					Throwable e) {
				return new HImDefaultErrorPage(e);
			}
		};
	}

	protected void setCryptSetUrl(boolean cryptSetUrlFlg) {

		this.cryptSetUrlFlg = cryptSetUrlFlg;
		// Passing false only records the flag and leaves any mapper already wrapped in place; each
		// true call wraps the current root mapper once more.
		if(cryptSetUrlFlg) {
			setRootRequestMapper(new CryptoMapper(getRootRequestMapper(), this));
		}
	}

	protected void setSingleCryptSetUrl(boolean cryptSetUrlFlg) {

		this.cryptSetUrlFlg = cryptSetUrlFlg;
		if(cryptSetUrlFlg) {
			// KeyInSessionSunJceCryptFactory keeps the encryption key in the user's session, so
			// encrypted URLs differ between sessions.
			getSecuritySettings().setCryptFactory(new KeyInSessionSunJceCryptFactory());
			setRootRequestMapper(new CryptoMapper(getRootRequestMapper(), this));
		}
	}

	public boolean isCryptSetUrl() {
		return cryptSetUrlFlg;
	}

}
