/*
 * Wraps a class's CDI InjectionTarget, built once from the given BeanManager. It hands out
 * Instance objects that either create a new object through the target or wrap one built elsewhere,
 * and then fill its injection points.
 */
package com.cn.fenravik.common.common.web.weld;

import javax.enterprise.context.spi.CreationalContext;
import javax.enterprise.inject.spi.BeanManager;
import javax.enterprise.inject.spi.InjectionTarget;

/**
 * CDI injection into objects that the container does not create.
 */
public class NonContextual<T> {

	private final BeanManager manager;
	private final InjectionTarget<T> injectionTarget;

	private NonContextual(Class<T> clazz, BeanManager manager) {
		this.manager = manager;
		// A null bean gives a target tied to no bean.
		this.injectionTarget = manager.getInjectionTargetFactory(manager.createAnnotatedType(clazz))
				.createInjectionTarget(null);
	}

	public static <T> NonContextual<T> of(Class<T> clazz, BeanManager manager) {
		return new NonContextual<T>(clazz, manager);
	}

	/**
	 * An instance that produce() will create.
	 */
	public Instance newInstance() {
		return new Instance(null);
	}

	/**
	 * An instance already built elsewhere, of the class given to of().
	 */
	@SuppressWarnings("unchecked")
	public Instance existingInstance(Object instance) {
		return new Instance((T) instance);
	}

	public class Instance {

		/**
		 * Each Instance has its own creational context, which produce and inject share.
		 */
		private final CreationalContext<T> ctx = manager.createCreationalContext(null);
		private T instance;

		private Instance(T instance) {
			this.instance = instance;
		}

		public Instance produce() {
			// newInstance leaves this null, so call produce before inject; an existing instance is
			// kept.
			if (instance == null) {
				instance = injectionTarget.produce(ctx);
			}
			return this;
		}

		public Instance inject() {
			injectionTarget.inject(instance, ctx);
			return this;
		}

		public T get() {
			return instance;
		}
	}
}
