package com.cn.fenravik.common.common.web.page.error;

import com.cn.fenravik.common.common.web.page.base.BasePage;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.util.string.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default Error page. Component 에서 에러발생한 경우 thorw 한다.
 */
public class HImDefaultErrorPage extends BasePage {	

	private static final long serialVersionUID = 2588169471932142423L;

	private static final Logger logger = LoggerFactory.getLogger(HImDefaultErrorPage.class);

	public HImDefaultErrorPage(Throwable e) {

		Label title = new Label("title", "Default System Error");
		add(title);

		// The full stack trace, including any chained causes, is captured as text so it can be
		// shown on the page in development mode; in deployment it goes to the log and the user
		// sees a plain message.
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		String exceptionAsString = sw.toString();
		if(!getApplication().usesDevelopmentConfig()) {
			logger.error("Default System Error", e);
			exceptionAsString = "A system error occurred.";
		}

		// 스택 트레이스를 escape 후 줄바꿈을 <br/> 로 변환
		Label detailMsg = new Label("detailMsg",
				Strings.escapeMarkup(exceptionAsString, true).toString().replaceAll("\n", "<br/>"));
		// The trace is already markup-escaped above, so turning off escaping here only lets the
		// inserted <br/> tags render as line breaks; with escaping on they would show as literal
		// text.
		detailMsg.setEscapeModelStrings(false); // HTML 그대로 보기 위해 (리젝트 되지 않도록)
		add(detailMsg);
	}

}
