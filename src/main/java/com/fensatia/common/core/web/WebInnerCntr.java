/*
 * Plain holder of the Struts objects for one request: mapping, form, request, response, action
 * servlet, servlet context and session, plus an identifier string given at construction. Builders
 * fill it through the setters; it has no logic of its own and reads no request data itself.
 */
package com.fensatia.common.core.web;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;

/**
 *  <p> Description : WEB层控制器,此Builder只用来提供ACTION提供特定函数,不用来（也不能）解析界面数据。
 */
public class WebInnerCntr {
	/**
	 * Identifier passed to the constructor; setUserIndr can replace it later.
	 */
	private String userIndr = null;
	private HttpServletRequest request = null;
	private ActionMapping actionMapping = null;
	private HttpServletResponse response = null;
	private ActionForm form = null;
	private ActionServlet servlet = null;
	/**
	 * servletContext and session are stored separately rather than derived from the request or
	 * servlet, so they stay null unless a builder or caller sets them.
	 */
	private ServletContext servletContext = null;
	private HttpSession session = null;

	public WebInnerCntr(String indr) {
		this.userIndr = indr;
	}


	public ActionMapping getActionMapping() {
		return actionMapping;
	}

	public void setActionMapping(ActionMapping actionMapping) {
		this.actionMapping = actionMapping;
	}


	public ActionForm getForm() {
		return form;
	}

	public void setForm(ActionForm form) {
		this.form = form;
	}


	public HttpServletResponse getResponse() {
		return response;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public ActionServlet getServlet() {
		return servlet;
	}

	public void setServlet(ActionServlet servlet) {
		this.servlet = servlet;
	}


	public String getUserIndr() {
		return userIndr;
	}


	public void setUserIndr(String userIndr) {
		this.userIndr = userIndr;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}


	public HttpSession getSession() {
		return session;
	}


	public void setSession(HttpSession session) {
		this.session = session;
	}

	
}
