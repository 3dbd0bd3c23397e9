/*
 * A JSP tag that writes a hidden "itemid" input and a script that builds a dhtmlX tree inside the
 * element named by treeid. The tree loads its top level from jspUrl with id=0 and fetches deeper
 * levels from the same URL on demand. A click stores the selected item id in a script variable and
 * in the hidden input. It then points the "rightFrame" frame at actionUrl, passing itemid and
 * dealMethod. Failures while writing are logged at error level, and the page always continues.
 */
package com.fensatia.common.core.tld;

import com.fensatia.common.core.web.ui.tree.XmlUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.springframework.web.util.JavaScriptUtils;

public class TreeBak extends BodyTagSupport {

	private final Logger log = Logger.getLogger(TreeBak.class);

	/* 树组件 需要的属性 */
	private String treeid;
	
	/**
	 * Image path passed to the dhtmlX tree, escaped for a double-quoted script string.
	 */
	private String treeimgs; 
	
	private String treecheckbox;
	
	private List list = new ArrayList();
	
	private String jspUrl;
	
	private String actionUrl;
	
	private String dealMethod;
	

	public int doEndTag() throws JspException {
		
		XmlUtil xmlUtil = new XmlUtil();


		xmlUtil.list2XmlTree(list);

		JspWriter out = this.pageContext.getOut();
		StringBuffer buffer = new StringBuffer();
		try {

			buffer.append("<input type=\"hidden\" name=\"itemid\" id=\"itemid\"/>");
			buffer.append("<script>");
			buffer.append("var itemid; ");
			// treeid names an existing page element that holds the tree; it is escaped for the
			// single-quoted literal.
			buffer.append("tree = new dhtmlXTreeObject('"+escapeJs(treeid)+"',\"100%\",\"100%\",0);");
			buffer.append("tree.setImagePath(\""+escapeJs(treeimgs)+"\");");
			// Inserted as a bare JavaScript expression, not a quoted or escaped string, so the
			// attribute text becomes the argument as written.
			buffer.append("tree.enableCheckBoxes("+treecheckbox+");");
			buffer.append("tree.setOnClickHandler(function(event){");
			buffer.append("itemid = tree.getSelectedItemId();");
			buffer.append("document.getElementById(\"itemid\").value=itemid;");
			// Builds actionUrl?itemid=<id>&dealMethod=<value>, with the item id joined in at click
			// time by the browser.
			buffer.append(" document.frames(\"rightFrame\").document.location=\""+escapeJs(actionUrl)+"?itemid=\"+itemid+\"&dealMethod="+escapeJs(dealMethod)+"\";});");
			// Auto-loading requests child levels from jspUrl as nodes open, while the next call
			// loads the first level with id=0.
			buffer.append("tree.setXMLAutoLoading(\""+escapeJs(jspUrl)+"\");");
			buffer.append("tree.loadXML(\""+escapeJs(jspUrl)+"");
			buffer.append("?id=0\");");
			buffer.append("</script>");
			out.print(buffer.toString());

		} catch (IOException e) {
			log.error("tree: build error.", e);
		}

		return BodyTagSupport.EVAL_PAGE;
	}

	private static String escapeJs(String value) {
		return value == null ? null : JavaScriptUtils.javaScriptEscape(value);
	}

	
	
	public String getTreecheckbox() {
		return treecheckbox;
	}



	public void setTreecheckbox(String treecheckbox) {
		this.treecheckbox = treecheckbox;
	}



	public String getTreeid() {
		return treeid;
	}



	public void setTreeid(String treeid) {
		this.treeid = treeid;
	}



	public String getTreeimgs() {
		return treeimgs;
	}



	public void setTreeimgs(String treeimgs) {
		this.treeimgs = treeimgs;
	}



	public List getList() {
		return list;
	}



	public void setList(List list) {
		this.list = list;
	}



	public String getJspUrl() {
		return jspUrl;
	}



	public void setJspUrl(String jspUrl) {
		this.jspUrl = jspUrl;
	}



	public String getActionUrl() {
		return actionUrl;
	}



	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}



	public String getDealMethod() {
		return dealMethod;
	}



	public void setDealMethod(String dealMethod) {
		this.dealMethod = dealMethod;
	}

}
