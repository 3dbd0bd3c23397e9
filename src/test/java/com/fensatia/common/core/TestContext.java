package com.fensatia.common.core;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.util.Scanner;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ModuleConfig;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The project's applicationContext.xml, started once as the web app starts it, on the in-memory
 * database of the test hibernate.properties, filled from data.sql; the servlet context serves
 * src/main/webapp.
 */
public class TestContext {

	/**
	 * The relative path resolves against the working directory, so tests must run from the project
	 * root.
	 */
	public static final MockServletContext SERVLET_CONTEXT = new MockServletContext("src/main/webapp",
			new FileSystemResourceLoader());

	public static final XmlWebApplicationContext CONTEXT = new XmlWebApplicationContext();

	public static final JdbcTemplate JDBC;

	static {
		CONTEXT.setServletContext(SERVLET_CONTEXT);
		CONTEXT.setConfigLocations(new String[] { "classpath:applicationContext.xml" });
		// A failure here fails class initialization, and every test that touches TestContext then
		// errors.
		CONTEXT.refresh();
		// Must follow refresh. Code that looks up the root web context through the servlet context
		// finds this one.
		SERVLET_CONTEXT.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, CONTEXT);
		JDBC = new JdbcTemplate((javax.sql.DataSource) CONTEXT.getBean("dataSource"));
		InputStream in = TestContext.class.getClassLoader().getResourceAsStream("data.sql");
		// The "\A" delimiter reads the whole file as one token. Each line then runs as its own
		// statement, so data.sql needs one complete statement per line.
		for (String line : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("\n")) {
			JDBC.execute(line);
		}
	}

	private static ActionServlet actionServlet;

	/** Struts' ActionServlet, started on the project's struts-config.xml as web.xml starts it. */
	public static synchronized ActionServlet actionServlet() throws ServletException {
		// Synchronized and lazy, so all tests share one servlet initialized once.
		if (actionServlet == null) {
			MockServletConfig config = new MockServletConfig(SERVLET_CONTEXT, "action");
			config.addInitParameter("config", "/WEB-INF/struts-config.xml");
			actionServlet = new ActionServlet();
			actionServlet.init(config);
		}
		return actionServlet;
	}

	/** The module configuration that the ActionServlet read. */
	public static ModuleConfig moduleConfig() throws ServletException {
		actionServlet();
		// ActionServlet.init stores the default module's configuration under Globals.MODULE_KEY.
		return (ModuleConfig) SERVLET_CONTEXT.getAttribute(Globals.MODULE_KEY);
	}

	/** Runs a tag to its end on a page of this servlet context; returns what it wrote. */
	public static String render(TagSupport tag, HttpSession session) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(SERVLET_CONTEXT);
		request.setSession(session);
		MockPageContext page = new MockPageContext(SERVLET_CONTEXT, request);
		((MockHttpServletResponse) page.getResponse()).setCharacterEncoding("UTF-8");
		tag.setPageContext(page);
		// Only doEndTag is called, never doStartTag, so a tag under test must write everything in
		// doEndTag.
		assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
		// The page writer buffers, so output reaches the response only after this flush.
		page.getOut().flush();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	/** A session after the calling application's login. */
	public static MockHttpSession loggedIn() {
		MockHttpSession session = new MockHttpSession(SERVLET_CONTEXT);
		// These are the login attributes the tags check. Site s1 matches the rows in data.sql, and
		// the tree tests show an empty session yields no output.
		session.setAttribute("sessionid", "sid");
		session.setAttribute("siteId", "s1");
		session.setAttribute("appName", "ccms");
		return session;
	}

	public static Object bean(String name) {
		return CONTEXT.getBean(name);
	}
}
