/*
 * Test page whose parameter "fail" decides how its constructor ends: "him" throws an HImError
 * around an IllegalStateException, "ejb" an EJBException around an IllegalArgumentException, and
 * any other non-empty value an IllegalStateException with the value in bold tags. Otherwise the
 * page captures the cross-page post-back flag, registers head files, shows "name", links to itself
 * with name "bob" and counts clicks. onConfigure then copies the listener's page flags into fields
 * the tests read.
 */
package com.cn.fenravik.common.common.web;

import com.cn.fenravik.common.common.HImError;
import com.cn.fenravik.common.common.context.HImRequestContext;
import com.cn.fenravik.common.common.web.page.base.BasePage;

import javax.ejb.EJBException;
import javax.inject.Inject;

import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.BookmarkablePageLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.request.mapper.parameter.PageParameters;

/**
 * A page of the test application: fails on "fail", counts clicks, keeps the page flags.
 */
public class TestPage extends BasePage {

	private static final long serialVersionUID = 1L;

	@Inject
	HImRequestContext context;
	int clicks;
	boolean created;
	boolean reload;
	boolean crossPagePostBack;

	public TestPage(PageParameters parameters) {
		super(parameters);
		// toString("") gives "" when fail is absent, so the page builds normally.
		String fail = parameters.get("fail").toString("");
		if ("him".equals(fail)) {
			throw new HImError(new IllegalStateException("<b>him</b>"));
		} else if ("ejb".equals(fail)) {
			throw new EJBException(new IllegalArgumentException("ejb cause"));
		} else if (!fail.isEmpty()) {
			throw new IllegalStateException("<b>" + fail + "</b>");
		}
		crossPagePostBack = isCrossPagePostBack();
		renderJavaScriptFile("a.js");
		renderCSSFile("b.css");
		// This is called last, yet rendersHeadFilesInOrder expects first.css between a.js and
		// b.css.
		addCSSFile("first.css");
		add(new Label("name", String.valueOf(getParameter("name"))));
		add(new BookmarkablePageLink<Void>("self", TestPage.class, new PageParameters().set("name", "bob")));
		add(new Link<Void>("click") {
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick() {
				clicks++;
			}
		});
	}

	@Override
	protected void onConfigure() {
		super.onConfigure();
		// under crypted URLs the listener sees CryptoMapper's delegate handler and sets no flags
		if (!((AbstractWebApplication) getApplication()).isCryptSetUrl()) {
			created = HImRequestCycleListener.isPageInstanceCreated();
			reload = HImRequestCycleListener.isPageReload();
		}
	}
}
