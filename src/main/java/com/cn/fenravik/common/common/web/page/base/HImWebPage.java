/*
 * Base Wicket page that works like BasePage but holds HImPageParameters and does no
 * request-context URL handling. It keeps its own parameter object, collects JavaScript and CSS
 * URLs that subclasses register, and renders them into the head. It resolves values from the page
 * parameters, then from posted control values matched by the last component-path segment, then
 * from the servlet request.
 */
package com.cn.fenravik.common.common.web.page.base;

import com.cn.fenravik.request.mapper.HImPageParameters;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.wicket.Application;
import org.apache.wicket.core.util.resource.locator.IResourceStreamLocator;
import org.apache.wicket.markup.head.CssHeaderItem;
import org.apache.wicket.markup.head.IHeaderResponse;
import org.apache.wicket.markup.head.JavaScriptHeaderItem;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.protocol.http.servlet.ServletWebRequest;
import org.apache.wicket.request.IRequestParameters;
import org.apache.wicket.request.cycle.RequestCycle;
import org.apache.wicket.request.mapper.parameter.PageParameters;
import org.apache.wicket.request.resource.ResourceReference;
import org.apache.wicket.util.lang.Packages;
import org.apache.wicket.util.resource.IResourceStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base web page backed by HImPageParameters.
 */
public class HImWebPage extends WebPage {

	private static final long serialVersionUID = 6726735031669717644L;
	protected final static Logger logger = LoggerFactory.getLogger(HImWebPage.class);
    private String[] cssFile;
    private String[] javaScriptFile;
    private HImPageParameters pageParameters;

	/**
	 * Delegates with a fresh HImPageParameters.
	 */
	protected HImWebPage() {
		this(new HImPageParameters());
	}
	
	protected HImWebPage(HImPageParameters hImPageParameters) {
		super(hImPageParameters);

		// Runs before subclass constructor bodies, so their register calls extend these arrays; a
		// null argument is replaced, so pageParameters is never null.
		setCssFile();
		setJavaScriptFile();

		this.pageParameters = hImPageParameters == null ? new HImPageParameters() : hImPageParameters;
	}

	/**
	 * The result type depends on the source: a StringValue from page parameters, a trimmed String
	 * from posted values, or the raw servlet parameter, which is null when absent.
	 */
	public Object getParameter(String key){
		if(!getPageParameters().get(key).isNull()){
			return getPageParameters().get(key);
		}else{
			if(findControlValue(key)!=null){
				return findControlValue(key);
			}else{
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

		// An empty array, not null, so the first renderJavaScriptFile call copies into a new
		// array. cssFile stays null, so the first CSS call keeps the caller's array itself.
		javaScriptFile = new ArrayList<String>().toArray(new String[0]);
	}

	private void setCssFile(){

	}
	
	/**
	 * Adds the files after those already registered. Example: [x.js] plus y.js gives [x.js, y.js].
	 */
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
    /**
     * Puts the new files before the existing ones. Example: [x.css] plus y.css gives [y.css,
     * x.css].
     */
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

		// Writes the collected JavaScript URLs and then the CSS URLs after whatever the superclass
		// contributes.
		renderHead(response, javaScriptFile, cssFile, this.getClass());
	}

	@SuppressWarnings({ "deprecation", "rawtypes", "unused" })
	private void renderHead(IHeaderResponse response, String[] javascriptFiles
												, String[] cssFiles, Class resourceScope){

		String lastModVersionD = "";

		if(javascriptFiles != null) {
			for (String javascript : javascriptFiles) {
				response.render(JavaScriptHeaderItem.forUrl(javascript + "?" + lastModVersionD));
			}
		}

		if (cssFiles != null) {
			for (String cssfile : cssFiles) {
				response.render(CssHeaderItem.forUrl(cssfile + "?" + lastModVersionD));
			}
		}
	}


	@SuppressWarnings({ "deprecation", "unused" })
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
	
	/**
	 * Returns the HImPageParameters held by this page, typed as PageParameters, so setParameter
	 * writes and getParameter reads the same object.
	 */
	public PageParameters getPageParameters(){
		return pageParameters;
	}
	
	/**
	 * Keys each value by the text after the last colon of its parameter name, so a:b:c becomes c.
	 * Returns null when the request has no parameters.
	 */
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

	/**
	 * Returns the trimmed value, or null when there is no map or no entry for the name.
	 */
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
		// Any parameter in the request counts, whichever page produced it.
		IRequestParameters requestParameters = getRequest().getRequestParameters();
		if (requestParameters.getParameterNames().isEmpty()) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Overridable hook that only writes a debug line with the runtime class name.
	 */
	protected void onAuthenticateUser() {
		if(logger.isDebugEnabled()) {
		    logger.debug(this.getClass().getName()+"#onAuthenticateUser()");
		}
	}
}
