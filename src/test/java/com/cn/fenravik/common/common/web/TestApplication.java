package com.cn.fenravik.common.common.web;

import org.apache.wicket.Page;

/**
 * The caller's application of the tests; crypt 1 turns on setCryptSetUrl, 2 setSingleCryptSetUrl.
 */
public class TestApplication extends AbstractWebApplication {

	private final int crypt;

	public TestApplication() {
		this(0);
	}

	public TestApplication(int crypt) {
		// 0 leaves URLs plain; any value other than 1 or 2 acts as 0.
		this.crypt = crypt;
	}

	// not TestPage: CryptoMapper leaves the URLs of the home page plain
	@Override
	public Class<? extends Page> getHomePage() {
		return TestWebPage.class;
	}

	@Override
	public void init() {
		super.init();
		if (crypt == 1) {
			setCryptSetUrl(true);
		} else if (crypt == 2) {
			setSingleCryptSetUrl(true);
		}
	}
}
