package com.fensatia.common.core;

import java.io.InputStream;
import java.util.Scanner;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The project's applicationContext.xml, started once as the web app starts it, on the in-memory
 * database of the test hibernate.properties, filled from data.sql.
 */
public class TestContext {

	public static final MockServletContext SERVLET_CONTEXT = new MockServletContext();

	public static final XmlWebApplicationContext CONTEXT = new XmlWebApplicationContext();

	public static final JdbcTemplate JDBC;

	static {
		CONTEXT.setServletContext(SERVLET_CONTEXT);
		CONTEXT.setConfigLocations(new String[] { "classpath:applicationContext.xml" });
		CONTEXT.refresh();
		SERVLET_CONTEXT.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, CONTEXT);
		JDBC = new JdbcTemplate((javax.sql.DataSource) CONTEXT.getBean("dataSource"));
		InputStream in = TestContext.class.getClassLoader().getResourceAsStream("data.sql");
		for (String line : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("\n")) {
			JDBC.execute(line);
		}
	}

	public static Object bean(String name) {
		return CONTEXT.getBean(name);
	}
}
