/*
 * Reads the database type once, while the class initializes, from the connection URL in
 * hibernate.properties on the classpath. It also turns a query into a paged one by appending limit
 * and offset clauses.
 */
package com.fensatia.common.core.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * 数据库相关工具：库的类型取自连接设置hibernate.properties中的hibernate.connection.url
 */
public class JdbcUtil {

	/**
	 * 数据库类型，即连接URL中"jdbc:"后的名称，如h2、mysql、sqlserver
	 */
	public static String innerDbType = readDbType();

	private static String readDbType() {
		Properties properties = new Properties();
		try {
			InputStream in = JdbcUtil.class.getClassLoader().getResourceAsStream("hibernate.properties");
			properties.load(in);
			in.close();
		} catch (Exception e) {
			// A missing or unreadable file fails here, so class initialization fails rather than
			// leaving innerDbType null.
			throw new IllegalStateException("hibernate.properties can not be read", e);
		}
		String url = properties.getProperty("hibernate.connection.url");
		// Takes the second colon-separated part, so jdbc:h2:mem:test gives h2.
		return url.split(":")[1];
	}

	/**
	 * 返回sql结果中第from行（含，从0起）到第to行（不含）的查询
	 */
	public static String getQueryFromTo(String sql, int from, int to) {
		// from 10 and to 25 give " limit 15 offset 10".
		return sql + " limit " + (to - from) + " offset " + from;
	}
}
