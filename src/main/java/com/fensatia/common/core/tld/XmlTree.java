/*
 * Prints tree data as XML for the entity named by entityName. doEndTag builds an HQL query and
 * runs it through the Spring bean treeService's findDataByPid, XmlUtil.list2Xml turns the rows
 * into XML, and the result goes to the page writer.
 */
package com.fensatia.common.core.tld;

import com.fensatia.common.core.web.ui.tree.TreeService;
import com.fensatia.common.core.web.ui.tree.XmlUtil;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * jsp标签，输出树的xml数据。<br>  
 * 
 */

public class XmlTree extends BodyTagSupport {
	private final Logger logger = Logger.getLogger(XmlTree.class);
	private String entityName;
 
	/**
	 * 按实体名查询树数据并输出xml。
	 */
	public int doEndTag() throws JspException {
		
		TreeService treeService = (TreeService) WebApplicationContextUtils
		.getWebApplicationContext(
		pageContext.getServletContext()).getBean("treeService");//spring 获取treeService
		String hql = ""; 
		// Column rows are sorted by orders descending and other entities by createTime descending;
		// each row holds id, name, linkAddress and parent id in that order.
		if(entityName.equals("Column")) {
			hql = "select obj.id,obj.name,obj.linkAddress,obj.parent.id from "+entityName+" obj order by orders DESC";
		} else {
			hql = "select obj.id,obj.name,obj.linkAddress,obj.parent.id from "+entityName+" obj order by createTime desc";
		}
		logger.info("xmlhql================" + hql);
		List list =  treeService.findDataByPid(hql);
		String xml = new XmlUtil().list2Xml(list);
		JspWriter out = pageContext.getOut();
		try {
			out.print(xml);
		} catch (IOException e) { 
			// A failed write is logged at debug level only, and the page still continues through
			// EVAL_PAGE.
			logger.debug("tree: build xml error."+e);
		} 
		return EVAL_PAGE;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	} 	
	
}
