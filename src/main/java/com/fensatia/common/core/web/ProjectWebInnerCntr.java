/*
 * Extends the request controller holder with getters that read values from the HTTP session, plus
 * three page-flow strings. Each session getter returns null when no session was set or the
 * attribute is absent, and casts the attribute to String.
 */
package com.fensatia.common.core.web;

/**
 *  <p> Description : 项目控制器 
 */
public class ProjectWebInnerCntr extends WebInnerCntr{
	/**
	 * Filled by ProjectWebInnerCntrBuilder from its own fields; null when the builder's setters
	 * were not called.
	 */
	private String redirectPage = null;
	private String defaultSuccessMsg = null;
	private String defaultSuccessRetUrl = null;
	
	public ProjectWebInnerCntr(String userIndr){
		super(userIndr);
	}
	
	public String getSessionId(){
		String sessionId = null;
		if(getSession() != null){
			// Attribute names are case-sensitive: "sessionid" here is all lower case while
			// "siteId" and the others are camel case; a non-String value under any of these names
			// fails the cast with ClassCastException.
			sessionId = (String)getSession().getAttribute("sessionid");
		}
		return sessionId;
	}
	public String getSiteId(){
		String siteId = null;
		if(getSession() != null){
			siteId = (String)getSession().getAttribute("siteId");
		}
		return siteId;
	}
	public String getRoleName(){
		String roleName = null;
		if(getSession() != null){
			roleName = (String)getSession().getAttribute("roleName");
		}
		return roleName;
	}
	public String getLoginName(){
		String loginName = null;
		if(getSession() != null){
			loginName = (String)getSession().getAttribute("loginName");
		}
		return loginName;
	}
	
	public String getRedirectPage() {
		return redirectPage;
	}

	public void setRedirectPage(String redirectPage) {
		this.redirectPage = redirectPage;
	}



	public String getDefaultSuccessRetUrl() {
		return defaultSuccessRetUrl;
	}



	public void setDefaultSuccessRetUrl(String defaultSuccessRetUrl) {
		this.defaultSuccessRetUrl = defaultSuccessRetUrl;
	}

	public String getDefaultSuccessMsg() {
		return defaultSuccessMsg;
	}

	public void setDefaultSuccessMsg(String defaultSuccessMsg) {
		this.defaultSuccessMsg = defaultSuccessMsg;
	}
}
