/*
 * Base Wicket page that keeps its own copy of the page parameters. It collects JavaScript and CSS
 * URLs that subclasses register and writes them into the page head. It looks up request values
 * through a fallback chain: page parameters first, then posted control values keyed by the last
 * segment of their component path, then the raw servlet parameter. When the application has URL
 * encryption on, construction also fills the injected request context with the request URI and
 * URLs.
 */
package com.cn.fenravik.common.common.web.page.base;

import com.cn.fenravik.common.common.context.HImRequestFullContext;
import com.cn.fenravik.common.common.web.AbstractWebApplication;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import org.apache.wicket.Application;
import org.apache.wicket.core.util.resource.locator.IResourceStreamLocator;
import org.apache.wicket.markup.head.CssHeaderItem;
import org.apache.wicket.markup.head.IHeaderResponse;
import org.apache.wicket.markup.head.JavaScriptHeaderItem;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.protocol.http.servlet.ServletWebRequest;
import org.apache.wicket.request.IRequestParameters;
import org.apache.wicket.request.Url;
import org.apache.wicket.request.cycle.RequestCycle;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.request.resource.ResourceReference;
import org.apache.wicket.util.lang.Packages;
import org.apache.wicket.util.resource.IResourceStream;
import org.apache.wicket.util.string.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
public class BasePage extends WebPage{

	private static final long serialVersionUID = 6726735031669717644L;
	@Inject
	private HImRequestFullContext requestContext ;
	protected final static Logger logger = LoggerFactory.getLogger(BasePage.class);
    private String[] cssFile;
    private String[] javaScriptFile;
    private PageParameters pageParameters;

	// Delegates with an empty parameter set.
	protected BasePage() {
		this(new PageParameters());
	}
	
	protected BasePage(PageParameters pageParameters) {
		super(pageParameters);

		// These run before any subclass constructor body, so render and add calls made from
		// subclasses extend the arrays prepared here.
		setCssFile();
		setJavaScriptFile();

		this.pageParameters = pageParameters == null ? new PageParameters() : pageParameters;


		// The cast requires the running application to extend AbstractWebApplication; any other
		// application class throws ClassCastException here.
		AbstractWebApplication application = (AbstractWebApplication) getApplication();

		Url url = getRequest().getUrl();
		boolean noSegments = url.getSegments().isEmpty();
		
		// Records only pages reached through a path with segments, and requestContext must already
		// be injected at this point. Example: URL orders/list?id=5 gives requestURI /orders/list,
		// requestURL host plus /orders/list, and the query-string URL host plus /orders/list?id=5.
		// Without a question mark, the whole URL becomes the path.
		if (application.isCryptSetUrl() && !noSegments) {
			String remoteURL = url.toString();
			if (!Strings.isEmpty(remoteURL)) {
				String slash = "/";
				String requestURI = "";
				String path = "";
				int idx = remoteURL.indexOf("?");
				if (idx > 0) {
					path = remoteURL.substring(0,idx);
					requestURI = slash + path;
				} else {
					requestURI = slash + remoteURL;
				}
				requestContext.setRequestURI(requestURI);
				requestContext.setRequestURL(requestContext.getHostUrl()+ requestURI);
				requestContext.setRequestURLWithQS(requestContext.getHostUrl() + slash+ remoteURL);
			}
		}
	}

	// Returns a StringValue when the key is in the page parameters. Otherwise it returns a trimmed
	// String from posted values, or else the untrimmed servlet parameter, which may be null.
	// Callers receive Object and must handle each of these types.
	public Object getParameter(String key){
		if(!getPageParameters().get(key).isNull()){
			return getPageParameters().get(key);
		}else{
			// findControlValue rebuilds the posted-value map on every call, so this branch builds
			// it twice when a value is found.
			if(findControlValue(key)!=null){
				return findControlValue(key);
			}else{
				// The cast assumes the request is a servlet request, as it is under a servlet
				// container.
				return ((ServletWebRequest) RequestCycle.get().getRequest()).getContainerRequest().getParameter(key);
			}
		}
	}
	
	public void  setParameter(String key,String value){
		getPageParameters().set(key, value);
	}

	/**
	 * Triggered on beginning of the rendering phase of the page.
	 */
	@Override
	protected void onBeforeRender() {
		super.onBeforeRender();
	}

	private void setJavaScriptFile(){

		// Starts as an empty array rather than null, so the first renderJavaScriptFile call takes
		// the copying branch. cssFile stays null, so its first call stores the caller's array
		// directly.
		javaScriptFile = new ArrayList<String>().toArray(new String[0]);
	}

	private void setCssFile(){

	}
	
	// Appends in call order, which is the order kept in the head. Example: existing [a.js] plus
	// b.js and c.js gives [a.js, b.js, c.js].
	protected void renderJavaScriptFile(String... jsfiles){

		if(javaScriptFile == null){
			this.javaScriptFile = jsfiles;
		} else {

			String[] newJSfile = new String[this.javaScriptFile.length + jsfiles.length];

			System.arraycopy(this.javaScriptFile, 0, newJSfile, 0, this.javaScriptFile.length);
			System.arraycopy(jsfiles, 0, newJSfile, this.javaScriptFile.length, jsfiles.length);

			this.javaScriptFile = newJSfile;
		}
	}

	protected void renderCSSFile(String... cssfiles){

		if(cssFile == null){
			this.cssFile = cssfiles;
		} else {

			String[] newCSSfile = new String[this.cssFile.length + cssfiles.length];

			System.arraycopy(this.cssFile, 0, newCSSfile, 0, this.cssFile.length);
			System.arraycopy(cssfiles, 0, newCSSfile, this.cssFile.length, cssfiles.length);

			this.cssFile = newCSSfile;
		}
	}
    // Unlike renderCSSFile, this prepends, so these files are written to the head first. Example:
    // [a.css] plus b.css gives [b.css, a.css].
    protected void addCSSFile(String... cssfiles){
        
        if(cssFile == null){
            this.cssFile = cssfiles;
        } else {
            
            String[] newCSSfile = new String[cssfiles.length + this.cssFile.length];
            System.arraycopy(cssfiles, 0, newCSSfile, 0, cssfiles.length);
            System.arraycopy(this.cssFile, 0, newCSSfile, cssfiles.length, this.cssFile.length);
            this.cssFile = newCSSfile;
        }
    }

	@Override
	public void renderHead(IHeaderResponse response){

		super.renderHead(response);

		// Renders JavaScript items before CSS items, each in array order.
		renderHead(response, javaScriptFile, cssFile, this.getClass());
	}

	@SuppressWarnings("deprecation")
	private void renderHead(IHeaderResponse response, String[] javascriptFiles
												, String[] cssFiles, Class resourceScope){

		String lastModVersionD = "";

		if(javascriptFiles != null) {
			for (String javascript : javascriptFiles) {
				// Each URL gets a question mark and lastModVersionD appended.
				response.render(JavaScriptHeaderItem.forUrl(javascript + "?" + lastModVersionD));
			}
		}

		if (cssFiles != null) {
			for (String cssfile : cssFiles) {
				response.render(CssHeaderItem.forUrl(cssfile + "?" + lastModVersionD));
			}
		}
	}


	@SuppressWarnings("deprecation")
	private static IResourceStream getLastModified(ResourceReference resourceReference)
	{
		IResourceStreamLocator resourceStreamLocator = Application.get().getResourceSettings().getResourceStreamLocator();
		String absolutePath = Packages.absolutePath(resourceReference.getScope(), resourceReference.getName());
		IResourceStream resourceStream = resourceStreamLocator.locate(
			resourceReference.getScope(),
			absolutePath,
			resourceReference.getStyle(),
			resourceReference.getVariation(),
			resourceReference.getLocale(), null, false);

		if (null == resourceStream)
		{
			return null;
		}
		return resourceStream;
	}
	
	// Returns the field set in the constructor, so changes made through setParameter are seen by
	// getParameter.
	public PageParameters getPageParameters(){
		return pageParameters;
	}
	
	// Maps the last colon-separated segment of each request parameter name to its value. Returns
	// null, not an empty map, when the request has no parameters. Example: form:address:city=Paris
	// is stored under city. Names ending in the same segment overwrite each other, and the later
	// iteration wins.
	protected HashMap<String, String> getPrePageParameters() {		
		HashMap<String, String> paraMap = null;
		IRequestParameters requestParams = getRequest().getRequestParameters();
		if (requestParams.getParameterNames().isEmpty() == false) {
			paraMap = new HashMap<String, String>();
			for (String key : requestParams.getParameterNames()) {
			    String[] keys = key.split(":");
				String resultKey= keys[keys.length-1];
				paraMap.put(resultKey, requestParams.getParameterValue(key).toString());
			}
		}
		return paraMap;
	}

	protected final String findControlValue(String componentname) {
		HashMap<String, String> preParas = getPrePageParameters();
		String value = null;
		if (preParas != null) {
			value = preParas.get(componentname);
		}
		if (value != null) {
			return value.trim();
		} else {
			return value;
		}
	}

	/**
	 * check cross page postback
	 * 
	 * @return boolean
	 */
	protected final boolean isCrossPagePostBack() {
		// True whenever the request carries any query or posted parameter, whichever page produced
		// it.
		IRequestParameters requestParameters = getRequest().getRequestParameters();
		if (requestParameters.getParameterNames().isEmpty()) {
			return false;
		} else {
			return true;
		}
	}
	
	// Hook for subclasses; here it only logs the runtime class name at debug level.
	protected void onAuthenticateUser() {
		if(logger.isDebugEnabled()) {
		    logger.debug(this.getClass().getName()+"#onAuthenticateUser()");
		}
	}
}
