/*
 * Argument checks that throw IllegalArgumentException; the private constructor limits use to
 * static calls.
 */
package com.fensatia.common.core.util;

/**
 * 针对异常情况的处理,并生成特定信息
 * 
 */
public class ExceptionUtil
{
	private ExceptionUtil() {}
	
	/**
     * 验证对象是否为空  
     * 对象为空时将出现IllegalArgumentException异常  
     * @param obj - 待验证的对象  
     */  
	public static void checkNull(Object obj)
	{
		if(obj==null)
		{
			throw new IllegalArgumentException("parameter is null");  
		}
	}
	
}
