/*
 * Wicket page manager provider that builds the default data and page stores and hands them to
 * HImPageStoreManager in place of the stock page manager, named after the application.
 */
package com.cn.fenravik.common.common.web;

import org.apache.wicket.Application;
import org.apache.wicket.DefaultPageManagerProvider;
import org.apache.wicket.page.IPageManager;
import org.apache.wicket.page.IPageManagerContext;
import org.apache.wicket.pageStore.AsynchronousDataStore;
import org.apache.wicket.pageStore.DiskDataStore;
import org.apache.wicket.pageStore.IDataStore;
import org.apache.wicket.pageStore.IPageStore;
import org.apache.wicket.settings.IStoreSettings;

public class HImPageManagerProvider extends DefaultPageManagerProvider {

	public HImPageManagerProvider(Application application) {
		super(application);
	}

	@Override
	public IPageManager get(IPageManagerContext context) {
		IDataStore dataStore = newDataStore();

		IStoreSettings storeSettings = getStoreSettings();
		// A disk store is wrapped in an AsynchronousDataStore with the configured queue capacity
		// only when store settings enable asynchronous writes; any other store is used directly.
		if (storeSettings.isAsynchronous() && dataStore instanceof DiskDataStore) {
			int queueCapacity = storeSettings.getAsynchronousQueueCapacity();
			dataStore = new AsynchronousDataStore(dataStore, queueCapacity);
		}
		IPageStore pageStore = newPageStore(dataStore);

		return new HImPageStoreManager(application.getName(), pageStore, context);
	}

	IStoreSettings getStoreSettings() {
		return application.getStoreSettings();
	}
}
