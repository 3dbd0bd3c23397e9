/*
 * Collects a request's Struts objects through setters and copies them into a new WebInnerCntr in
 * buildWebInnerCntr, deriving the servlet context from the servlet and the session from the
 * request.
 */
package com.fensatia.common.core.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;

/**
 *  <p> Description : WEB层控制器创建类
 */
public class WebInnerCntrBuilder {
	/**
	 * Protected so ProjectWebInnerCntrBuilder can copy the same values.
	 */
	protected HttpServletRequest request = null;
	protected ActionMapping actionMapping = null;
	protected HttpServletResponse response = null;
	protected ActionForm form = null;
	protected ActionServlet servlet = null;
	
	public WebInnerCntrBuilder(){
		
	}

	/**
	 * servlet and request must be set before this call, since both are dereferenced here, and
	 * request.getSession() creates a session if none exists; the builder keeps its fields, so one
	 * instance can build several controllers that share the same objects.
	 */
	public WebInnerCntr buildWebInnerCntr(String indr){
		WebInnerCntr webInnerCntr = new WebInnerCntr(indr);
		webInnerCntr.setActionMapping(this.actionMapping);
		webInnerCntr.setForm(this.form);
		webInnerCntr.setRequest(this.request);
		webInnerCntr.setResponse(this.response);
		webInnerCntr.setServlet(this.servlet);
		webInnerCntr.setServletContext(this.servlet.getServletContext());
		webInnerCntr.setSession(this.request.getSession());
		return webInnerCntr;
	}
	
	public void setActionMapping(ActionMapping actionMapping) {
		this.actionMapping = actionMapping;
	}
	public void setForm(ActionForm form) {
		this.form = form;
	}
	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	public void setServlet(ActionServlet servlet) {
		this.servlet = servlet;
	}
	

}
