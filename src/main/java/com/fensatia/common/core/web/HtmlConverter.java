/*
 * A commons-beanutils Converter for form values: null passes through, any non-String value
 * converts to null, and a String is returned as the same string. Any exception is caught and
 * logged at debug level, and null is returned.
 */
package com.fensatia.common.core.web;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.Converter;
import org.apache.log4j.Logger;

/**
 * <br>描    述：apche commons-beanutils字符串过滤html类型转换器
 */
public class HtmlConverter implements Converter {
	private static Logger logger = Logger.getLogger(HtmlConverter.class);
	//html标签正则式
	private static Pattern htmlTagPattern=Pattern.compile("<|>");
	//轮廓化html正则式
	private static Pattern escapedHtmlTagPattern=Pattern.compile("&lt;|&gt;");
	/**
	 * 在覆盖此方法时一定要加try catch以防止抛出异常
	 */
	public Object convert(Class type, Object value) {
		try {
			if (value == null)
				return value;
			if (!(value instanceof String))
				return null;
			String strVal = (String) value;
			Matcher matcher=htmlTagPattern.matcher(strVal);
			Matcher escapedMatcher=escapedHtmlTagPattern.matcher(strVal);
			if (matcher.find() || escapedMatcher.find()){
			}
			return strVal;
		} catch (Exception e) {
			logger.debug("convert html to text error.",e);
			return null;
		}
	}
}
