/*
 * Builder that copies the request-scoped Struts objects inherited from WebInnerCntrBuilder, plus
 * three page-flow strings, into a new ProjectWebInnerCntr.
 */
package com.fensatia.common.core.web;

/**
 *  <p> Description : 项目WEB层控制器建造类 
 */
public class ProjectWebInnerCntrBuilder extends WebInnerCntrBuilder{
	private String redirectPage = null;
	private String defaultSuccessMsg = null;
	private String defaultSuccessRetUrl = null;

	public ProjectWebInnerCntrBuilder(){
		super();
	}
	
	public ProjectWebInnerCntr buildProjectWebInnerCntr(String indr){
		ProjectWebInnerCntr pwic = new ProjectWebInnerCntr(indr);
		pwic.setActionMapping(this.actionMapping);
		pwic.setForm(this.form);
		pwic.setRequest(this.request);
		pwic.setResponse(this.response);
		pwic.setServlet(this.servlet);
		// The session comes from request.getSession(), which creates one if needed, so request
		// must be set before building; unlike buildWebInnerCntr, this method sets no servlet
		// context, which stays null on the result.
		pwic.setSession(this.request.getSession());
		pwic.setDefaultSuccessMsg(defaultSuccessMsg);
		pwic.setDefaultSuccessRetUrl(defaultSuccessRetUrl);
		pwic.setRedirectPage(redirectPage);
		return pwic;
	}

	
	public void setDefaultSuccessMsg(String defaultSuccessMsg) {
		this.defaultSuccessMsg = defaultSuccessMsg;
	}

	public void setDefaultSuccessRetUrl(String defaultSuccessRetUrl) {
		this.defaultSuccessRetUrl = defaultSuccessRetUrl;
	}

	public void setRedirectPage(String redirectPage) {
		this.redirectPage = redirectPage;
	}	

}
