/*
 * Hooks into every Wicket request cycle as a listener. Most callbacks only trace-log. Resolving a
 * page handler records two per-request flags in the cycle's metadata, and any unhandled exception
 * is unwrapped and turned into a redirect to an error page. Subclasses supply that page through
 * createErrorPage; every listener callback here is final, so that is the only behaviour they can
 * change. The flags are written in onRequestHandlerResolved and read later in the same request
 * through the static isPageInstanceCreated and isPageReload, which look up the current thread's
 * RequestCycle.
 */
package com.cn.fenravik.common.common.web;

import com.cn.fenravik.common.common.HImError;
import com.cn.fenravik.common.common.util.InternalExceptionChecker;
import com.cn.fenravik.common.common.web.page.base.BasePage;

import java.lang.reflect.InvocationTargetException;

import javax.ejb.EJBException;

import org.apache.wicket.MetaDataKey;
import org.apache.wicket.WicketRuntimeException;
import org.apache.wicket.core.request.handler.IPageRequestHandler;
import org.apache.wicket.core.request.handler.PageProvider;
import org.apache.wicket.core.request.handler.RenderPageRequestHandler;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.request.IRequestHandler;
import org.apache.wicket.request.Url;
import org.apache.wicket.request.component.IRequestablePage;
import org.apache.wicket.request.cycle.IRequestCycleListener;
import org.apache.wicket.request.cycle.RequestCycle;
import org.apache.wicket.util.lang.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("rawtypes")
public abstract class HImRequestCycleListener implements IRequestCycleListener{

	/**
	 * Shared logger named after this base class and used for ignored-exception warnings; log below
	 * is named after the runtime subclass and carries the trace output.
	 */
	protected final static Logger logger = LoggerFactory.getLogger(HImRequestCycleListener.class);
	private Logger log= LoggerFactory.getLogger(this.getClass());
	
    /**
     * Per-request flag telling whether this request creates a new page instance, that is the
     * resolved page handler had none yet; read back through isPageInstanceCreated().
     */
    private static final MetaDataKey<Boolean> IS_PAGE_INSTANCE_CREATED = new MetaDataKey<Boolean>()
    {
        private static final long serialVersionUID = 1L;
    };

    /**
     * Per-request flag that is true when a render handler reuses an existing page instance rather
     * than building a new one; read back through isPageReload().
     */
    private static final MetaDataKey<Boolean> IS_PAGE_RELOAD = new MetaDataKey<Boolean>()
    {
        private static final long serialVersionUID = 1L;
    };


	/**
	 * Calls the language-linking hook before the handler is resolved; onEndRequest calls it again,
	 * so it runs on both sides of each request.
	 */
	public final void onBeginRequest(RequestCycle rc) {
		linkLangCodeByAccount();
		log.trace("HImRequestCycleListener#onBeginRequest(rc = " + rc + ") -called");
	}

	public final void onDetach(RequestCycle rc) {

		log.trace("HImRequestCycleListener#onDetach(rc = " + rc + ") -called");
	}

	public final void onEndRequest(RequestCycle rc) {

		linkLangCodeByAccount();
		log.trace("HImRequestCycleListener#onEndRequest(rc = " + rc + ") -called");
	}

	public final void onExceptionRequestHandlerResolved(RequestCycle rc, IRequestHandler irh, Exception excptn) {

		log.trace("HImRequestCycleListener#onExceptionRequestHandlerResolved(rc = " + rc + ", irh = " + irh + 
									", excptn = " + excptn + " ) -called");
	}

    @SuppressWarnings("deprecation")
	public final void onRequestHandlerResolved(RequestCycle rc, IRequestHandler irh) {

        log.trace("HImRequestCycleListener#onRequestHandlerResolved(rc = " + rc + ", irh = " + irh + " ) -called");

        if(irh instanceof IPageRequestHandler) {
            IPageRequestHandler pageHandler = (IPageRequestHandler)irh;
            // Wicket's flag is true when the instance already exists (stored or given)
            setPageInstanceCreated(!pageHandler.isPageInstanceCreated(), rc);
            setPageReload(pageHandler, rc);

            if(pageHandler.isPageInstanceCreated()) {
                IRequestablePage rPage = pageHandler.getPage();
                if(rPage instanceof BasePage) {
                }
            }
        }
    }

	public final void onRequestHandlerScheduled(RequestCycle rc, IRequestHandler irh) {

		log.trace("HImRequestCycleListener#onRequestHandlerScheduled(rc = " + rc + ", irh = " + irh + " ) -called");
	}

	/**
	 * Wicket calls this for an exception not handled elsewhere, and the returned handler replaces
	 * the failed one. Example: a WicketRuntimeException wrapping an InvocationTargetException
	 * wrapping an EJBException wrapping an IllegalStateException is reduced to the
	 * IllegalStateException, which createErrorPage then receives.
	 */
	public final IRequestHandler onException(RequestCycle rc, Exception excptn) {
		
		log.trace("HImRequestCycleListener#onException(rc = " + rc + ", excptn = " + excptn + ")");
		
		Throwable cause = extractException(excptn);
		
		// Ignored causes are only logged as a warning here; the error page below is still returned
		// for them.
		if(InternalExceptionChecker.isIgnore(cause)) {
			logger.warn("[Ignored Exception] " + cause);
		}
		
		// ALWAYS_REDIRECT sends the browser to a new URL for the error page instead of rendering
		// it under the failing request's URL.
		return new RenderPageRequestHandler(new PageProvider(createErrorPage(cause)), RenderPageRequestHandler.RedirectPolicy.ALWAYS_REDIRECT);
	}

	public final void onUrlMapped(RequestCycle rc, IRequestHandler handler, Url url) {

		log.trace("HImRequestCycleListener#onUrlMapped(rc = " + rc + ", irh = " + handler + 
									", url" + url + " ) -called");
	}
	
	@SuppressWarnings("deprecation")
	public final void onRequestHandlerExecuted(RequestCycle rc, IRequestHandler handler) {

		log.trace("HImRequestCycleListener#onRequestHandlerExecuted(rc = " + rc 
										+ ", irh = " + handler + " ) -called");
		
	}
	
	/**
	 * Peels wrappers in a fixed order: Wicket, reflection, EJB, then HImError. Each step drops at
	 * most one level, so at most four levels are removed.
	 */
	private Throwable extractException( Throwable excptn) {

		return getCausedByException(
			getCausedByException(
					getCausedByException(
							getCausedByException(excptn, WicketRuntimeException.class)
									, InvocationTargetException.class)
									, EJBException.class)
									, HImError.class);
	}

	private Throwable getCausedByException(Throwable e, @SuppressWarnings("rawtypes") Class causeType) {
		Throwable result = e;
		// findCause searches the whole cause chain starting at e itself, but the step moves only
		// to e's direct cause, even when the matching type sits deeper. A throwable with no cause
		// is returned unchanged.
		if (Exceptions.findCause(result, causeType) != null) {
			Throwable cause = result.getCause();
			if (cause != null) {
				result = cause;
			}
		}
		return result;
	}	

	private void linkLangCodeByAccount() {
	}
	
	/**
	 * create the error page
	 * @return WebPage
	 */
    protected abstract WebPage createErrorPage(Throwable ee);

    private void setPageInstanceCreated(boolean pageInstanceCreated, RequestCycle rc)
    {
        rc.setMetaData(IS_PAGE_INSTANCE_CREATED, pageInstanceCreated);
    }

    /**
     * Reads the flag for the request bound to the current thread. Call it only in a request where
     * a page handler was resolved; otherwise no value is stored and unboxing the missing Boolean
     * throws NullPointerException.
     */
    public static boolean isPageInstanceCreated()
    {
        return RequestCycle.get().getMetaData(IS_PAGE_INSTANCE_CREATED);
    }

    private void setPageReload(IPageRequestHandler irh, RequestCycle rc)
    {
        boolean reload = false;
        // Only a render handler exposes its page provider here, and any other page handler stores
        // false. Example: a provider reporting isNewPageInstance false gives reload true.
        if(irh instanceof RenderPageRequestHandler) {
            reload = !((RenderPageRequestHandler)irh).getPageProvider().isNewPageInstance();
        }
        rc.setMetaData(IS_PAGE_RELOAD, reload);
    }
    
    /**
     * Has the same precondition as isPageInstanceCreated: the value exists only after a page
     * handler was resolved in the current request.
     */
    public static boolean isPageReload()
    {
        return RequestCycle.get().getMetaData(IS_PAGE_RELOAD);
    }
}
