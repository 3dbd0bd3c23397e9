/*
 * Reads, writes and copies JavaBean properties by reflection. getFieldValue and setFieldValue
 * build an accessor name from a field name by upper-casing its first letter and invoke that method
 * on the given object. copyProperties hands bean-to-bean copying to Commons BeanUtils. Checked
 * reflection failures are caught inside each method, so callers get null or an unchanged target
 * instead of an exception.
 */
package com.fensatia.common.core.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

/**
 * 简单javabean操作类
 */
public class BeanUtil
{
	private final static Logger log = Logger.getLogger(BeanUtil.class);
	/**
	 * description:获取成员变量的值
	 * @param obj
	 * 		成员变量所在对象
	 * @param objClass
	 * 		obj对象的类名
	 * @param fieldName
	 * 		成员变量的名字
	 * @return Object
	 * 		成员变量的值
	 */
	public static Object getFieldValue(Object obj,String objClass,String fieldName)
	{
		// Stays null when the class, field or accessor is missing or the call fails, because the
		// catch below only logs at debug level.
		Object result = null;
		try
		{
			// getDeclaredField and getDeclaredMethod see only members declared directly on the
			// named class, so fields or accessors inherited from a superclass are not found and
			// null is returned.
			Class cls = Class.forName(objClass);
			String firstCharUpper = fieldName.substring(0,1).toUpperCase();
			Class fieldType = cls.getDeclaredField(fieldName).getType();
			Method method = null;
			// Only the primitive boolean type uses the is prefix: field active calls isActive,
			// field name calls getName, and a Boolean wrapper field is read through getX.
			if(fieldType.getName().equals("boolean"))
			{
				method = cls.getDeclaredMethod("is"+firstCharUpper+fieldName.substring(1));
			}
			else
			{
				method = cls.getDeclaredMethod("get"+firstCharUpper+fieldName.substring(1));
			}
			result = method.invoke(obj);
			
			if(fieldType.getName().equals("boolean"))
			{
				if(result.equals(false)||result.equals("false"))
				{
					result = false;
				}
				else if(result.equals(true)||result.equals("true"))
				{
					result = true;
				}
			}
		}
		catch(Exception e)
		{
			log.debug("getField error:", e);
		}
		return result;
	}
	
	
	/**
	 * description:设置成员变量的值
	 * @param obj
	 * 		成员变量所在对象
	 * @param objClass
	 * 		obj对象的类名
	 * @param fieldName
	 * 		成员变量的名字
	 * @param newValue
	 * 		成员变量的新值
	 * @param newValueClass
	 * 		newValue的类型
	 */
	public static void setFieldValue(Object obj,String objClass,String fieldName,Object newValue,Class[] newValueClass)
	{
		try
		{
			Class cls = Class.forName(objClass);
			String firstCharUpper = fieldName.substring(0,1).toUpperCase();
			// newValueClass must match the setter's parameter types exactly, e.g. new
			// Class[]{String.class} for setName(String); any mismatch lands in the catch and
			// leaves obj unchanged.
			Method method = cls.getDeclaredMethod("set"+firstCharUpper+fieldName.substring(1),newValueClass);
			method.invoke(obj, newValue);
		}
		catch(Exception e)
		{
			log.debug("setField error:", e);
		}
	}
	
	
	/**
	* @Title: copyProperties   
	* @Description: 对象拷贝
	* @param dest 目标对象
	* @param orig 原始对象
	* @return: void      
	*/
	public static void copyProperties(Object dest, Object orig) {
		try {
			// BeanUtils takes the target first: properties are read from orig and written into
			// dest, with type conversion where the property types differ.
			BeanUtils.copyProperties(dest, orig);
		} catch (IllegalAccessException e) {
		e.printStackTrace();
		} catch (InvocationTargetException e) {
		e.printStackTrace();
		}
	}
	
}
