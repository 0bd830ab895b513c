package com.cn.fenravik.common.common.web.weld;

import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.CDI;

/**
 * Static access to the container's BeanManager.
 */
public final class BeanManagerLookup {

	private BeanManagerLookup() {
	}

	/**
	 * The BeanManager of the running CDI container.
	 */
	public static BeanManager getBeanManager() {
		// CDI.current() throws IllegalStateException when no CDI container is running.
		return CDI.current().getBeanManager();
	}
}
