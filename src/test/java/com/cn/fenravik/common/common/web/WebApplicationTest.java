/*
 * Runs TestApplication and TestPage through a WicketTester. The tests check injection, the page
 * manager provider, stored pages and the listener's created and reload flags, both URL encryption
 * modes, parameter lookup and head file order.
 */
package com.cn.fenravik.common.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cn.fenravik.common.common.context.HImRequestContext;
import com.cn.fenravik.request.mapper.HImPageParameters;

import javax.enterprise.inject.spi.CDI;

import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.util.tester.WicketTester;
import org.junit.After;
import org.junit.Test;

public class WebApplicationTest extends CdiTest {

	private WicketTester tester = newTester(0);

	@After
	public void destroyTester() {
		tester.destroy();
	}

	private TestPage start(PageParameters parameters) {
		tester.startPage(TestPage.class, parameters);
		tester.assertRenderedPage(TestPage.class);
		return (TestPage) tester.getLastRenderedPage();
	}

	@Test
	public void injectsComponentsAndKeepsStatefulPages() {
		TestPage page = start(new PageParameters());
		assertNotNull(page.context);
		// Holds because newTester returns null from newTestPageManagerProvider, so the tester
		// keeps the application's provider.
		assertTrue(tester.getApplication().getPageManagerProvider() instanceof HImPageManagerProvider);

		tester.clickLink("click");
		// Reloads the stored page by id; clicks of 1 shows that the click changed that stored
		// instance.
		tester.executeUrl("wicket/page?" + page.getPageId());

		TestPage stored = (TestPage) tester.getLastRenderedPage();
		assertEquals(page.getPageId(), stored.getPageId());
		assertEquals(1, stored.clicks);
	}

	@Test
	public void tellsANewPageFromAStoredOne() {
		TestPage page = start(new PageParameters());
		assertTrue(page.created);
		assertFalse(page.reload);

		tester.executeUrl("wicket/page?" + page.getPageId());
		TestPage stored = (TestPage) tester.getLastRenderedPage();
		// The stored page is the same object, so created stays false and reload becomes true on
		// this render.
		assertSame(page, stored);
		assertFalse(stored.created);
		assertTrue(stored.reload);
	}

	@Test
	public void encryptsUrls() {
		for (int crypt = 1; crypt <= 2; crypt++) {
			tester.destroy();
			tester = newTester(crypt);
			start(new PageParameters());
			String href = tester.getTagByWicketId("self").getAttribute("href");
			// Encrypted hrefs no longer show the "name" parameter.
			assertFalse(href, href.contains("name"));

			tester.clickLink("self");
			tester.assertLabel("name", "bob");
			String uri = CDI.current().select(HImRequestContext.class).get().getRequestURI();
			// the decrypted URI
			assertEquals("/wicket/bookmarkable/" + TestPage.class.getName(), uri);
		}
	}

	@Test
	public void looksParametersUp() {
		// The page parameter "name" overrides the posted form:name, but the post still makes the
		// page a cross-page post-back.
		tester.getRequest().setParameter("form:name", " posted ");
		TestPage page = start(new PageParameters().set("name", "page"));
		tester.assertLabel("name", "page");
		assertTrue(page.crossPagePostBack);

		tester.getRequest().setParameter("form:name", " posted ");
		start(new PageParameters());
		// Without a page parameter, the posted " posted " is used, trimmed.
		tester.assertLabel("name", "posted");

		page = start(new PageParameters());
		assertFalse(page.crossPagePostBack);
		// The previous request's post is gone, so the label shows "null" and the flag is false.
		tester.assertLabel("name", "null");
	}

	@Test
	public void rendersHeadFilesInOrder() {
		start(new PageParameters());
		String head = tester.getLastResponseAsString();
		int js = head.indexOf("/a.js?\"");
		int first = head.indexOf("/first.css?\"");
		int css = head.indexOf("/b.css?\"");
		assertTrue(head, js > 0 && first > js && css > first);
	}

	@Test
	public void himWebPageReadsItsParameters() {
		HImPageParameters parameters = new HImPageParameters();
		parameters.set("name", "him");
		tester.startPage(new TestWebPage(parameters));
		tester.assertLabel("name", "him");
	}
}
