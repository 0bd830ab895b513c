package com.cn.fenravik.common.common.web;

import org.apache.wicket.page.IPageManagerContext;
import org.apache.wicket.page.PageStoreManager;
import org.apache.wicket.pageStore.IPageStore;

/**
 * Keeps stateful pages between requests in the application's page store.
 */
public class HImPageStoreManager extends PageStoreManager {

	public HImPageStoreManager(String applicationName, IPageStore pageStore, IPageManagerContext context) {
		// All storing and restoring is inherited unchanged from PageStoreManager.
		super(applicationName, pageStore, context);
	}
}
