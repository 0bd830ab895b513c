/*
 * Renders, for the current request, the client IP and URI from the injected request context, the
 * parameter "name", and a bookmarkable link back to this page class with name set to "wicket".
 */
package com.cn.fenravik.example;

import com.cn.fenravik.common.common.context.HImRequestContext;
import com.cn.fenravik.common.common.web.page.base.BasePage;

import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.request.mapper.parameter.PageParameters;

/**
 * Shows what HImFilter recorded of this request, and the parameter "name".
 */
public class HomePage extends BasePage {

	private static final long serialVersionUID = 1L;

	@Inject
	private HImRequestContext requestContext;

	public HomePage(PageParameters parameters) {
		super(parameters);
		add(new Label("clientIp", requestContext.getClientIp()));
		add(new Label("requestURI", requestContext.getRequestURI()));
		// String.valueOf turns a missing name into the text "null".
		add(new Label("name", String.valueOf(getParameter("name"))));
		add(new BookmarkablePageLink<Void>("link", HomePage.class, new PageParameters().set("name", "wicket")));
	}
}
