/*
 * Adds no members to PageParameters; TestWebPage takes it as its constructor parameter type.
 */
package com.cn.fenravik.request.mapper;

import org.apache.wicket.request.mapper.parameter.PageParameters;

/**
 * Page parameters of HImWebPage.
 */
public class HImPageParameters extends PageParameters {

	private static final long serialVersionUID = -2446463218431542553L;
}
