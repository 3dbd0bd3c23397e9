/*
 * Struts plug-in that, when the module starts, registers DateConverter for Date and HtmlConverter
 * for String in the static BeanUtils ConvertUtils registry, so later bean property population uses
 * them.
 */
package com.fensatia.common.core.web;

import java.util.Date;

import javax.servlet.ServletException;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * description 这个插件在初始化时为BeanUtils注册日期和字符串转换器。
 * 
 * **/
public class ConverterPlugIn implements PlugIn {

	/**
	 * 
	 * destroy
	 * 
	 * @return void
	 */
	public void destroy() {
	}

	/**
	 * 
	 * init 初始化并将时间类以及字符串类注册为BeanUtils的一个转换器。
	 * 
	 * @param servlet
	 * @param config
	 * @return void
	 */
	public void init(ActionServlet servlet, ModuleConfig config)
			throws ServletException {
		DateConverter dc = new DateConverter(); // 创建时间转换器
		HtmlConverter hc = new HtmlConverter();
		// Registering replaces any converter already held for that type.
		ConvertUtils.register(dc, Date.class);
		ConvertUtils.register(hc, String.class);
	}

}
