/*
 * BeanUtils converter that picks a date pattern from the string's length alone: 10 for yyyy-MM-dd,
 * 8 for yyyyMMdd, 19 with time, 23 with milliseconds. Null and Date values pass through unchanged.
 * Blanks, non-strings, other lengths and unparsable text give null, with parse errors logged at
 * debug.
 */
package com.fensatia.common.core.web;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.Converter;
import org.apache.log4j.Logger;

/**
 * description 日期转换类
 */
public class DateConverter implements Converter {

	/** log4j logger instance. */
	private static Logger logger = Logger.getLogger(DateConverter.class);

	/** date 时间对象 */
	private Date date = new Date();

	/**
	 *
	 * convert 
	 *
	 * @param type
	 * @param value
	 * @return Object
	 */
	public Object convert(Class type, Object value) {
			try {
			if (value == null)
				
				return value;
			
			// 日期直接返回
			if (value instanceof Date) {
				return value;
			}

			//如果传进来的都传来的都不是字符串,没法处理
			if (! (value instanceof String)) {   
				return null;
			}
			    
			

			String parmValue = (String) value;
			
			if (parmValue.trim().equals("")) {
				
				return null;
			}

			// Length is measured before any trimming, so a value with one leading space has length
			// 11 and returns null.
			if (parmValue.length() == 10) {
				 //如果是yyyy-MM-dd
				return new SimpleDateFormat("yyyy-MM-dd").parse(parmValue);
				
				
			} else if (parmValue.length() == 8) { 
				  //如果是yyyyMMdd
				return new SimpleDateFormat("yyyyMMdd").parse(parmValue);
			} else if (parmValue.length() == 19) { 
				// A fresh formatter is made on each call because SimpleDateFormat keeps mutable
				// state.
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse(parmValue);
			} else if (parmValue.length() == 23) {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS")
						.parse(parmValue);
			} else {
				return null;
			}
			
		} catch (Exception ex) {
			logger.debug("convert string to date error.", ex);

		}
		return null;
	}

}
