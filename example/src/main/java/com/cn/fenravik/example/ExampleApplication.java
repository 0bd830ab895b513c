package com.cn.fenravik.example;

import com.cn.fenravik.common.common.web.AbstractWebApplication;

import org.apache.wicket.Page;
import org.apache.wicket.request.mapper.parameter.PageParameters;

/**
 * The example's application: encrypted URLs, HomePage at "/".
 */
public class ExampleApplication extends AbstractWebApplication {

	/**
	 * HomePage under another class: CryptoMapper leaves the URLs of the home page class plain, so
	 * HomePage's link to itself is encrypted only when HomePage is not that class.
	 */
	public static class Home extends HomePage {

		private static final long serialVersionUID = 1L;

		/**
		 * Wicket builds the page from a bookmarkable URL through this constructor.
		 */
		public Home(PageParameters parameters) {
			super(parameters);
		}
	}

	@Override
	public Class<? extends Page> getHomePage() {
		return Home.class;
	}

	@Override
	public void init() {
		super.init();
		// Turns on encrypted URLs; Home, as the home page class, still keeps plain URLs.
		setCryptSetUrl(true);
	}
}
