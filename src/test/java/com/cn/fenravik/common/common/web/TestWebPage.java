/*
 * HImWebPage that shows the "name" parameter. The no-argument constructor passes empty
 * HImPageParameters, and himWebPageReadsItsParameters calls the other constructor directly.
 */
package com.cn.fenravik.common.common.web;

import com.cn.fenravik.common.common.web.page.base.HImWebPage;
import com.cn.fenravik.request.mapper.HImPageParameters;

import org.apache.wicket.markup.html.basic.Label;

public class TestWebPage extends HImWebPage {

	private static final long serialVersionUID = 1L;

	public TestWebPage() {
		this(new HImPageParameters());
	}

	public TestWebPage(HImPageParameters parameters) {
		super(parameters);
		add(new Label("name", String.valueOf(getParameter("name"))));
	}
}
