/*
 * A JSP tag that, at its end tag, writes one level of a tree as JSON straight into the page. It
 * gets the Spring bean "treeService" from the web application context. When classname is set it
 * loads the nodes for classname and treeid; otherwise it uses the list passed in through setList.
 * It then serializes that list with CollectionUtil, using the attribute names and the checkbox
 * flag. An empty list writes nothing, and an IOException is only logged at debug level, so the
 * page always goes on rendering.
 */
package com.fensatia.common.core.tld;

import com.fensatia.common.core.util.CollectionUtil;
import com.fensatia.common.core.util.StringUtil;
import com.fensatia.common.core.web.ui.tree.TreeService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class Json extends BodyTagSupport {

	private static final long serialVersionUID = 1523866501662205652L;

	private final Logger log = Logger.getLogger(Json.class);

	private String classname;

	private String treeid;

	private String checkbox;

	private String[] attrnames;

	/**
	 * Starts as an empty list, so with neither classname nor setList the tag outputs nothing.
	 */
	private List list = new ArrayList();

	public int doEndTag() throws JspException {

		try {
			JspWriter out = this.pageContext.getOut();
			ApplicationContext appContext = WebApplicationContextUtils
					.getWebApplicationContext(this.pageContext
							.getServletContext());
			TreeService treeService = (TreeService) appContext
					.getBean("treeService");

			if (!StringUtil.isEmpty(classname)) {
				// Overwrites any list supplied through setList; treeid is passed as the second
				// argument of the lookup.
				list = treeService.findSubTreeByPid(classname, treeid);
			}
			if (CollectionUtil.isEmpty(list)) {
				return BodyTagSupport.EVAL_PAGE;
			}

			if (CollectionUtil.isEmpty(attrnames)) {

				// default attributes written for each node
				attrnames = new String[] { "id", "text", "url", "leaf",
						"checked" };
			}

			boolean showChecked = false;
			// Only the exact lowercase string "true" enables the flag; values such as "TRUE" or "
			// true" leave it false.
			if ("true".equals(checkbox)) {
				showChecked = true;
			}

			String json = CollectionUtil.list2Json(CollectionUtil
					.convert(list), attrnames, showChecked);

			log.debug("tree : -->" + json);

			out.print(json);

		} catch (IOException e) {
			log.debug("tree: build error.", e);
		}

		return BodyTagSupport.EVAL_PAGE;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getTreeid() {
		return treeid;
	}

	public void setTreeid(String treeid) {
		this.treeid = treeid;
	}

	public String[] getAttrnames() {
		return attrnames;
	}

	public void setAttrnames(String[] attrnames) {
		this.attrnames = attrnames;
	}

	public String getCheckbox() {
		return checkbox;
	}

	public void setCheckbox(String checkbox) {
		this.checkbox = checkbox;
	}
}
