/*
 * Turns a comma-separated list into the quoted value list of an SQL IN clause.
 */
package com.fensatia.common.core.util;

/**
 * 工具类：A_DM_CODE,A_DM_CODE in('B','C','D')规则生成
 */
public class SqlUtil {

	/**
	 * 解析A_DM_CODE in('B','C','D')的规则
	 * @param s 以逗号分隔的值
	 */
	public static String toSqlString(String s) {
		ExceptionUtil.checkNull(s);
		// 转义单引号
		s = s.replace("'", "''");
		// Quotes are doubled first so the quotes added here stay single; for example B, C,D
		// becomes 'B','C','D' and O'K becomes 'O''K'.
		String value = StringUtil.contains(s, ",") ? s.replaceAll("\\s*,\\s*",
				"','") : s;
		return new StringBuffer("'").append(value).append("'").toString();
	}
	public static void main(String[] args) {
		System.out.println(toSqlString("sdfsfsfsd"));
	}
}
