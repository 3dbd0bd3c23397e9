/*
 * A JSP tag that writes an HTML container plus inline JavaScript that builds a client-side tree
 * widget. doEndTag first requires a "sessionid" session attribute and normalizes checkbox to
 * "true" or "false". It then settles the node-loading URL from treeurl, classname and staticlist,
 * resolves the root label through the "treeService" Spring bean, and picks the renderer. With
 * neither staticlist nor xmlpath it emits an Ext tree that loads nodes lazily from treeurl with
 * checkbox syncing; otherwise it emits a dhtmlX tree loaded from xmlpath. The unique suffix keeps
 * element ids and script variables apart when several trees share a page.
 */
package com.fensatia.common.core.tld;

import com.fensatia.common.core.util.CollectionUtil;
import com.fensatia.common.core.util.StringUtil;
import com.fensatia.common.core.web.ui.tree.TreeService;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.util.HtmlUtils;
import org.springframework.web.util.JavaScriptUtils;

public class Tree extends BodyTagSupport {

	private static final long serialVersionUID = 1523866501662205652L;

	private final Logger log = Logger.getLogger(Tree.class);

	/**
	 * Appended to element ids and JavaScript variable names, so each tree on a page needs its own
	 * value.
	 */
	private String unique;

	private String classname;
	
	private String siteid;
	
	private String treeurl;

	private String pageurl;

	private String xmlpath;

	private String images;
	
	/**
	 * Rewritten in doEndTag to exactly "true" or "false"; the generated script tests for "true".
	 */
	private String checkbox;// true/false

	private List<String[]> staticlist;
	
	private String treecheckedIds;

	public int doEndTag() throws JspException {

		// 生成器,以提高函数内部大量字符串拼接时候的性能
		StringBuffer buffer = null;

		// Without this session attribute the tag writes nothing at all and the page continues.
		if(this.pageContext.getSession().getAttribute("sessionid") == null){
			return BodyTagSupport.EVAL_PAGE;
		}

		try {
			checkbox = StringUtil.convert(checkbox);

			// 验证是否选择了可选的树
			if (!StringUtil.trim(checkbox).equals("true")) {
				checkbox = "false";
			}

			String appName = (String) this.pageContext.getSession().getAttribute("appName");

			// With all four sources empty there is nothing to load, so nothing is written.
			if (StringUtil.isEmpty(treeurl) && StringUtil.isEmpty(classname) 
					&& CollectionUtil.isEmpty(staticlist) && StringUtil.isEmpty(xmlpath)) {
				return BodyTagSupport.EVAL_PAGE;

			} else if (StringUtil.isEmpty(treeurl)
					&& !StringUtil.isEmpty(classname)) {
				// 尝试使用内置的方式（get_treedata.jsp）
				treeurl = "/" + appName + "/main/get_treedata.jsp?classname="
						+ classname + "&checkbox=" + checkbox;
			} else if (!CollectionUtil.isEmpty(staticlist)) {
				// 静态树数据
				treeurl = "/" + appName + "/" + this.treeurl;
			} else {
				// A caller-supplied treeurl is expected to already hold a query string, since the
				// checkbox parameter is joined with "&".
				treeurl = treeurl + "&checkbox=" + checkbox;
			}
		
			JspWriter out = this.pageContext.getOut();
			buffer = new StringBuffer();

			// Get access to ApplicationContext
			ApplicationContext appContext = WebApplicationContextUtils
					.getWebApplicationContext(this.pageContext
							.getServletContext());
			TreeService treeService = (TreeService) appContext
					.getBean("treeService");

			String siteId = (String) this.pageContext.getSession().getAttribute("siteId");
			// An explicit siteid attribute takes precedence over the session's "siteId".
			if (siteid != null) {
				siteId = siteid;
			}

			log.debug("Build tree : find site name by id ");
			String siteName = treeService.findSiteNameByid(siteId);// 树根节点的名称

			// The Ext renderer is used only when there is no static data and no XML path; either
			// one switches to dhtmlX.
			if (CollectionUtil.isEmpty(staticlist)&&StringUtil.isEmpty(xmlpath)) {
				buildExtTree(buffer, siteName, appName);
			} else {
				buildDhtmlxTree(buffer, siteName, appName);
			}

			out.print(buffer.toString());

			// treeurl was rewritten in place above, so it is cleared after output rather than kept
			// as the starting value for a reused instance.
			treeurl = "";
		} catch (IOException e) {
			log.debug("tree: build error.", e);
		}

		return BodyTagSupport.EVAL_PAGE;
	}

	/**
	 * Loads all nodes from xmlpath in one request. A click reads the node's "url" user data and
	 * shows it in the parent's "rightFrame". The siteName and appName arguments are not used here.
	 */
	private void buildDhtmlxTree(StringBuffer buffer, String siteName,
			String appName) {

		buffer.append("<div id=\"tree-div").append(unique).append(
				"\" style=\"text-align:left;\"></div>");

		buffer.append("<script type=\"text/javascript\">");

		// plz see the dhtmlX docs
		buffer.append("var tree = new dhtmlXTreeObject(\"tree-div").append(
				unique).append("\", \"100%\", \"100%\", 0);");

		buffer.append("tree.setImagePath(\"").append(escapeJs(images)).append("\");");

		buffer.append("tree.loadXML(\"").append(escapeJs(xmlpath)).append("\");");

		// handler/listener for tree
		buffer.append("tree.setOnClickHandler(function(id) {");
		buffer.append("\tvar url = tree.getUserData(id, \"url\");");
		buffer.append("\tparent.changeFrameUrl(\"rightFrame\", url);");
		
		buffer.append("});");

		// set page path on load tree
		if (!StringUtil.isEmpty(pageurl)) {
			// Opens pageurl in the right frame right away, so the page shows content before any
			// node is clicked.
			buffer.append("if (parent) {");
			buffer.append("\tparent.changeFrameUrl(\"rightFrame\", ").append(
					"'" + escapeJs(pageurl) + "'").append(");");
			buffer.append("}");
		}

		buffer.append("</script>");
	}

	/**
	 * Escapes a value for placement inside a JavaScript string literal. Null passes through, and
	 * StringBuffer.append then writes the text "null".
	 */
	private static String escapeJs(String value) {
		return value == null ? null : JavaScriptUtils.javaScriptEscape(value);
	}


	/**
	 * Emits hidden inputs for the checked ids and texts, an asynchronous root node with id '0'
	 * labelled with the site name, and a TreePanel whose loader first requests treeurl with
	 * treeId=0. Click and beforeload handlers follow, plus checkbox listeners when checkbox is
	 * "true", all registered inside Ext.onReady.
	 */
	private void buildExtTree(StringBuffer buffer, String siteName,
			String appName) {
		
		buffer.append("<div id=\"tree-div").append(unique).append(
				"\" style=\"text-align:left;\"></div>");
		// Null or empty falls back to "tree_checkedIds"; the input's name stays "tree_checkedIds"
		// either way, so only the element id changes.
		if (treecheckedIds == null || treecheckedIds.equals("")) {
			treecheckedIds = "tree_checkedIds";
		}
		// The id is HTML-escaped here for the attribute, but JavaScript-escaped where the script
		// looks it up by id.
		buffer.append("<input type=\"hidden\" id=\"" + HtmlUtils.htmlEscape(treecheckedIds) + "\" name=\"tree_checkedIds\" />");
		buffer.append("<input type=\"hidden\" id=\"tree_checkedTexts\" name=\"tree_checkedTexts\" />");
		buffer.append("<script type=\"text/javascript\">");
		buffer.append("Ext.onReady(function() {");

		// set blank image
		buffer.append("    Ext.BLANK_IMAGE_URL=\"/").append(escapeJs(appName)).append("/script/ext/resources/images/default/s.gif\"; ");

		// create root node
		buffer.append("\tvar root").append(unique).append(" = new Ext.tree.AsyncTreeNode({");
		buffer.append("\t\tid : '0',");
		buffer.append("\t\ttext : '").append(escapeJs(siteName)).append(" '");
		// A root that shows a checkbox lets checking it cascade to the whole tree through the
		// second listener below.
		if (StringUtil.trim(checkbox).equals("true")) {
			buffer.append("\t,checked : false");
		}
		buffer.append("\t});");

		// create tree panel
		buffer.append("    var tree").append(unique).append(" = new Ext.tree.TreePanel({");
		buffer.append("    \tid : 'tree_Panel").append(unique).append("',");
		buffer.append("\t\troot : root").append(unique).append(",");
		buffer.append("\t\trenderTo : 'tree-div").append(unique).append("',");
		buffer.append("\t\tsplit : true,");
		buffer.append("\t\tborder : false,");
		buffer.append("\t\tcollapsible : true,");
		buffer.append("\t\tautoScroll : true,");
		buffer.append("\t\tloader : new Ext.tree.TreeLoader({");
		buffer.append("\t\t\turl : '").append(escapeJs(treeurl)).append("&treeId=0'");
		buffer.append("\t\t})");
		buffer.append("\t});");

		/* tree checkbox listener */
		if (StringUtil.trim(checkbox).equals("true")) {
			buffer.append("tree").append(unique).append(".on(\"checkchange\",function(node,checked){");
			
			buffer.append("\t var checkedNodes = tree").append(unique).append(".getChecked();");
			buffer.append("\t var checkedIds = \"\";");
			buffer.append("\t var checkedTexts = \"\";");
			buffer.append("\t for(var i = 0; i < checkedNodes.length; i++){");
			// The root (id 0) is skipped so the site node never appears among the checked ids.
			buffer.append("\t\t if (checkedNodes[i].id != 0) {");
			buffer.append("\t\t\tcheckedIds = checkedIds + \",\" + checkedNodes[i].id;");
			buffer.append("\t\t\tcheckedTexts = checkedTexts + \",\" + checkedNodes[i].text;");
			buffer.append("\t\t }");
			buffer.append("\t } ");
			// Each id is added with a leading comma; this pattern removes only the first one.
			// Example: checked nodes 5 and 9 build ",5,9", which is stored as "5,9".
			buffer.append("\t var regExp = /^,/gi;");
			buffer.append("\t document.getElementById(\"" + escapeJs(treecheckedIds) + "\").value = checkedIds.replace(regExp, \"\");")
			 ;
			buffer.append("\t document.getElementById(\"tree_checkedTexts\").value = checkedTexts.replace(regExp, \"\");");
			
			// listener for tree checked change. plz defined this function before use this.
			buffer.append("     if (typeof(tree_oncheck) == \"function\") {");
			buffer.append("         tree_oncheck(node);");
			buffer.append("\t }");
			// end for if
			buffer.append(" });");
			// Second checkchange listener: it expands the node and pushes the new state to each
			// child. Because it fires checkchange on each child, the state keeps spreading down
			// through the loaded subtree, and the first listener reruns for each child.
			buffer.append("tree").append(unique).append(
							".on('checkchange', function(node, checked) {   ");
			
			buffer.append("\tnode.expand();   ");
			buffer.append("\tnode.attributes.checked = checked;   ");
			buffer.append("\tnode.eachChild(function(child) {   ");
			buffer.append("\t\tchild.ui.toggleCheck(checked);   ");
			buffer.append("\t\tchild.attributes.checked = checked;   ");
			buffer.append("\t\tchild.fireEvent('checkchange', child, checked);   ");
			buffer.append("\t});   ");
			buffer.append("}, tree").append(unique).append(");");
		}
		/* end tree checkbox listener */

		/* tree node click listener */
		buffer.append("\tfunction treeClick").append(unique).append("(node, event) {");
		buffer.append("\t\tvar id = node.id;");
		buffer.append("\t\tvar name = node.text;");
		buffer.append("\t\tvar url = node.attributes.url;");
		
		// listener for tree node click. plz defined this function before use this.
		buffer.append("\t\tif (typeof(tree_onclick) == \"function\") {");
		buffer.append("\t\t   \ttree_onclick(node);");
		buffer.append("\t\t} else if (url && url != \"\") {");
		buffer.append("\t\t\tif (parent) {");
		// Adds nodeId and nodeName to the node url and then the result of getUrlSuffixRandom,
		// which the page must define.
		buffer.append("\t\t\t\tparent.changeFrameUrl(\"rightFrame\", url+'&nodeId='+id+'&nodeName='+name").append("+'&'+getUrlSuffixRandom()").append(");");
		buffer.append("\t\t\t}");
		buffer.append("\t\t}");
		
		// end listener for tree node click.
		buffer.append("\t};");
		/* end tree node click listener */

		/* tree node load listener */
		buffer.append("\tfunction treeBeforeLoad").append(unique).append("(node) {");
		buffer.append("\t\tvar tree = Ext.getCmp('tree_Panel');");
		buffer.append("\t\tvar treeId = node.id;");
		
		// judge for avoid the root node has node id that reloaded repeatedly
		buffer.append("\t\tif (treeId != '0') {");
		buffer.append("\t\t\tvar url = '").append(escapeJs(treeurl)).append("&treeId=' + treeId;");
		buffer.append("\t\t\ttree").append(unique).append(".loader.url = url;");
		buffer.append("\t\t}");
		
		// end judge
		buffer.append("\t\t");
		// end listener for tree node load.
		buffer.append("\t}");
		/* end tree node load listener */
		buffer.append("\ttree").append(unique).append(".on('click', treeClick").append(unique).append(");");
		buffer.append("\ttree").append(unique).append(".on('beforeload', treeBeforeLoad").append(unique).append(");");
		buffer.append("});");
		buffer.append("</script>");
	}

	public String getTreeurl() {
		return treeurl;
	}

	public void setTreeurl(String treeurl) {
		this.treeurl = treeurl;
	}

	public String getPageurl() {
		return pageurl;
	}

	public void setPageurl(String pageurl) {
		this.pageurl = pageurl;
	}

	public String getUnique() {
		return unique;
	}

	public void setUnique(String unique) {
		this.unique = unique;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public List<String[]> getStaticlist() {
		return staticlist;
	}

	public void setStaticlist(List<String[]> staticlist) {
		this.staticlist = staticlist;
	}

	public String getXmlpath() {
		return xmlpath;
	}

	public void setXmlpath(String xmlpath) {
		this.xmlpath = xmlpath;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getCheckbox() {
		return checkbox;
	}

	public void setCheckbox(String checkbox) {
		this.checkbox = checkbox;
	}

	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public String getTreecheckedIds() {
		return treecheckedIds;
	}

	public void setTreecheckedIds(String treecheckedIds) {
		this.treecheckedIds = treecheckedIds;
	}

}
