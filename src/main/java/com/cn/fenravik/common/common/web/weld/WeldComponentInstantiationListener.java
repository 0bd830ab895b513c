/*
 * Wicket calls this for each newly created component, and when CDI has injected a BeanManager
 * here, it injects CDI dependencies into that existing component instance.
 */
package com.cn.fenravik.common.common.web.weld;

import javax.enterprise.inject.spi.BeanManager;
import javax.inject.Inject;

import org.apache.wicket.Component;
import org.apache.wicket.application.IComponentInstantiationListener;

public class WeldComponentInstantiationListener implements IComponentInstantiationListener {

    @Inject
    private BeanManager manager;

    @Override
    public void onInstantiation(Component component) {
        // When no manager was injected, components are created without injection.
        if (manager != null) {
            NonContextual.of(component.getClass(), manager).existingInstance(component).inject();
        }
    }
}
