/*
 * Writes an HTML and JavaScript fragment that draws a navigation tree, but only when the session
 * holds a sessionid. doEndTag forces the checkbox flag to "true" or "false" and builds treeurl
 * from the tag attributes. It then looks up the site name through the Spring bean "treeService"
 * and passes one StringBuffer to buildDhtmlxTree (static list or XML path) or to buildExtTree (all
 * other cases). The builders read the attribute fields directly, so treeurl must be final before
 * either runs. escapeText encodes the site name before it goes into single-quoted script, and
 * treeurl is cleared at the end so a reused tag instance starts empty.
 */
package com.fensatia.common.core.tld;

import com.fensatia.common.core.util.CollectionUtil;
import com.fensatia.common.core.util.StringUtil;
import com.fensatia.common.core.web.ui.tree.TreeService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * jsp标签，生成树的js脚本。<br>
 * 根据classname、treeurl、staticlist或xmlpath属性生成Ext树或dhtmlx树。
 */ 

public class TreeNew extends BodyTagSupport {
	private static final long serialVersionUID = 1523866501662205652L;
	private final Logger logger = Logger.getLogger(TreeNew.class);
	/**
	 * Appended to the container div id and to the script variable and function names, so two trees
	 * on one page do not collide; for example "A" gives div "tree-divA" and variables rootA and
	 * treeA.
	 */
	private String unique; // 保证#（树）的变量名不同
	private String classname; // 带完整包路径的实现了TreeEntity接口的类名.如果url不为null，则此属性不用。
	private String siteid; // 站点ID，为空时使用session中的站点ID
	private String treeurl; // 请求树的ajax地址 
	private String pageurl; // 初始打开树的右边页面地址 
	private String xmlpath; // 树状图xml的路径
	private String images; // 树状图图片路径
	/**
	 * After doEndTag runs, this holds exactly "true" or "false", so later checks only need to
	 * compare with "true".
	 */
	private String checkbox; // 树状图是否可以选checkbox。true:可选checkbox; false:不可选checkbox。
	/**
	 * Only emptiness is tested here: a non-empty list selects the dhtmlx builder and the
	 * app-prefixed treeurl.
	 */
	private List<String[]> staticlist; // 静态树的数据
	
	/**
	 * 实现TreeEntity接口的类名、或者静态树数据、或者xmlpath有值。
	 */
	public int doEndTag() throws JspException {
		HttpSession session = pageContext.getSession();
		// Without a sessionid attribute nothing is written, and EVAL_PAGE still lets the rest of
		// the page render.
		if (session.getAttribute("sessionid") == null)// 用户没有登陆
			return EVAL_PAGE;
		try {
			checkbox = StringUtil.convert(checkbox);
			// Any value that is not "true" after trimming, such as "yes" or null, becomes "false".
			if (!StringUtil.trim(checkbox).equals("true")) {
				checkbox = "false";
			}
			// Prefixes every generated path, including the built data url and the Ext blank image.
			String appName = (String) session.getAttribute("appName");
			// 所有终止条件
			if (StringUtil.isEmpty(treeurl) && StringUtil.isEmpty(classname)
					&& CollectionUtil.isEmpty(staticlist)
					&& StringUtil.isEmpty(xmlpath)) {
				// With no data source of any kind the tag writes nothing.
				return EVAL_PAGE;
			}
			// 不同情况的处理操作
			if (StringUtil.isEmpty(treeurl) && !StringUtil.isEmpty(classname)) {
				// 动态树：封装一个url
				treeurl = "/" + appName
					+ "/main/get_treedata.jsp?classname=" + classname+ "&checkbox="+ checkbox;
			} else if (!CollectionUtil.isEmpty(staticlist)) {
				// 静态树：拼接应用路径
				treeurl = "/" + appName + "/" + treeurl;
			} else {
				// 增加checkbox参数
				treeurl = treeurl + "&checkbox=" + checkbox;
			}
			// 输出HTML脚本
			JspWriter out = pageContext.getOut();
			// treeurl now has one of three forms: built from classname (app "cms" and classname
			// "a.B" give /cms/main/get_treedata.jsp?classname=a.B&checkbox=false), prefixed with
			// the app path for a static list, or the page's own url with &checkbox=... appended.
			StringBuffer buffer = new StringBuffer();
			// The bean is looked up in the web application context on each call rather than cached
			// in a field.
			TreeService treeService = (TreeService) WebApplicationContextUtils
					.getWebApplicationContext(pageContext.getServletContext())
					.getBean("treeService");//spring 获取treeService
			String siteId = (String) session.getAttribute("siteId"); // 当前登录用户的站点ID
			// Only a null check, so an empty siteid attribute still replaces the session's site
			// id.
			if (null != siteid) { 
				 siteId = siteid; //页面上指定了站点ID
			}
			
			logger.debug("Build tree : find site name by id ");
			// The site name becomes the root text in buildExtTree; buildDhtmlxTree receives it but
			// does not emit it.
			String siteName = treeService.findSiteNameByid(siteId); 
			
			// The choice depends on the data attributes alone; the Ext branch depends on treeurl,
			// which every path above has set.
			if (!CollectionUtil.isEmpty(staticlist) || !StringUtil.isEmpty(xmlpath)) {
				buildDhtmlxTree(buffer, siteName, appName);
			}else{
				buildExtTree(buffer, siteName, appName);
			}
			// The fragment is printed in one piece after it is fully built; only an IOException
			// from the writer is caught and logged, and other runtime exceptions propagate after
			// the finally block.
			out.print(buffer.toString());
		} catch (IOException e) { 
			logger.error("tree: build error.", e);
		} finally {
			// Without this reset, a pooled handler would prefix the app path or append the
			// checkbox parameter to the url left over from the last use, e.g. "/cms//cms/...".
			treeurl = ""; // 清空，复用
		}
		return EVAL_PAGE;
	}

	/**
	 * dtree树
	 * @param buffer
	 * @param siteName
	 * @param appName
	 */
	private void buildDTree(StringBuffer buffer,String siteName,String appName){
		// 生成树
		TreeService treeService = (TreeService) WebApplicationContextUtils
		.getWebApplicationContext(pageContext.getServletContext())
		.getBean("treeService");
		boolean checked = false;
		if ("true".equals(checkbox) || "false".equals(checkbox)) {
			checked = "true".equals(checkbox);
		}
		List list = treeService.findTree(classname, checked);
		buffer.append("<script type=\"text/javascript\">");
		buffer.append("\t\t\t\t var tree" + unique + " = new dTree('tree" + unique
				+ "');");
		buffer.append("\t\t\t\t tree" + unique
				+ ".add('1','-1','"+escapeText(siteName)+"','',);");
		if (!StringUtil.isEmpty(classname)) { // 动态树
			String nodeId = null;
			String parentId = null;
			String nodeName = null;
			String hrefAddress = null;
			String checkedStr = null;
			if (checked) {
				for (int i = 0; i < list.size(); i++) {
					Object[] os = (Object[]) list.get(i);
					nodeId = (String) os[0];
					parentId = (String) os[1];
					nodeName = (String) os[2];
					hrefAddress = (String) os[3];
					buffer
							.append(
									"\t\t\t\t tree")
							.append(unique)
							.append(".add('")
							.append(nodeId)
							.append("','")
							.append(parentId)
							.append("','")
							.append(
									"<a href=\"javascript:parent.changeFrameUrl(\\'rightFrame\\',\\'http://www.g.cn\\')\">")
							.append(nodeName).append("</a>');");
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					Object[] os = (Object[]) list.get(i);
					nodeId = (String) os[0];
					parentId = (String) os[1];
					nodeName = (String) os[2];
					hrefAddress = (String) os[3];
					checkedStr = ((Boolean) os[4]) ? ",'true'" : ",'false'";
					buffer
							.append(
									"\t\t\t\t tree")
							.append(unique)
							.append(".add('")
							.append(nodeId)
							.append("','")
							.append(parentId)
							.append("','")
							.append(
									"<a href=\"javascript:parent.changeFrameUrl(\\'rightFrame\\',\\'http://www.g.cn\\')\">")
							.append(nodeName).append("</a>'").append(checkedStr)
							.append(");");
				}
			}
		} else { // 静态树读xml
			buffer.append("\t\t\t$.ajax({ ");
			buffer.append("\t\t\t\turl:'").append(treeurl).append("',");
			buffer.append("\t\t\t\ttype:'post',");
			buffer.append("\t\t\t\tdataType:'json',");
			buffer.append("\t\t\t\terror:function(json){");
			buffer.append("\t\t\t\t\t\t alert( 'not lived!');");
			buffer.append("\t\t\t\t\t  },");
			buffer.append("\t\t\t\tasync: false ,");
			buffer.append("\t\t\t\tsuccess: function(xml){");
			buffer.append("\t\t\t\t\t  $(xml).find('node').each(function(){ ");
			buffer
					.append("\t\t\t\t\t\t  var nodeId=$(this).attr('nodeId');  ");
			buffer
					.append("\t\t\t\t\t\t  var parentId=$(this).attr('parentId');  ");
			buffer
					.append("\t\t\t\t\t\t  var hrefAddress=$(this).attr('hrefAddress');  ");
			buffer.append("\t\t\t\t\t\t  var nodeName=$(this).text(); ");
			buffer
					.append("\t\t\t\t\t\t  tree.add(nodeId,parentId,nodeName,hrefAddress);");
			buffer.append("\t\t\t\t\t });");
			buffer.append("\t\t\t\t}");
			buffer.append("\t\t\t});");
		}
		buffer.append("\t\t\t\t document.write(tree" + unique + ");");
		buffer.append("</script>");
	}

	/**
	 * dhtmlx树
	 * @param buffer
	 * @param siteName
	 * @param appName
	 */
	private void buildDhtmlxTree(StringBuffer buffer,String siteName,String appName){
		// The div id includes unique and is the target passed to dhtmlXTreeObject on the next
		// lines.
		buffer.append("<div id=\"tree-div").append(unique).append("\" style=\"text-align:left;\"></div>");
		buffer.append("<script type=\"text/javascript\">");
		buffer.append("var tree = new dhtmlXTreeObject(\"tree-div").append(unique).append("\", \"100%\", \"100%\", 0);");// no root
		// images gives the tree's icon folder and xmlpath gives the XML it loads.
		buffer.append("tree.setImagePath(\"").append(images).append("\");");
		buffer.append("tree.loadXML(\"").append(xmlpath).append("\");");
		// A click reads the node's "url" user data from the loaded XML and opens it in the
		// parent's rightFrame.
		buffer.append("tree.setOnClickHandler(function(id) {");
		buffer.append("\tvar url = tree.getUserData(id, \"url\");");
		buffer.append("\tparent.changeFrameUrl(\"rightFrame\", url);");
		buffer.append("});");
		// When set, pageurl opens in rightFrame at once, before the user clicks anything.
		if (!StringUtil.isEmpty(pageurl)) {
			buffer.append("if (parent) {");
			buffer.append("\tparent.changeFrameUrl(\"rightFrame\", ").append("'"+pageurl+"'").append(");");
			buffer.append("}");
		}
		buffer.append("</script>");
	}
	
	/**
	 * ext动态树列表
	 * @param buffer
	 * @param siteName 站点名称
	 * @param appName
	 */
	private void buildExtTree(StringBuffer buffer,String siteName,String appName){
		//输出树装载的div和逻辑
		buffer.append("<div id=\"tree-div").append(unique).append("\" style=\"text-align:left;\"></div>");
		// These hidden inputs get the comma-joined ids and texts of checked nodes, so an enclosing
		// form can submit them; their ids do not include unique.
		buffer.append("<input type=\"hidden\" id=\"tree_checkedIds\" name=\"tree_checkedIds\" />");
		buffer.append("<input type=\"hidden\" id=\"tree_checkedTexts\" name=\"tree_checkedTexts\" />");
		buffer.append("<script type=\"text/javascript\">");
		buffer.append("Ext.onReady(function() {");
		// Points Ext at its blank spacer image under the application's script folder.
		buffer.append("    Ext.BLANK_IMAGE_URL=\"/").append(appName).append("/script/ext/resources/images/default/s.gif\"; ");
		// The root has id '0' and shows the escaped site name; it gets a checkbox only in checkbox
		// mode.
		buffer.append("\tvar root").append(unique).append(" = new Ext.tree.AsyncTreeNode({");
		buffer.append("\t\tid : '0',");
		buffer.append("\t\ttext : '").append(escapeText(siteName)).append(" '");
		if (StringUtil.trim(checkbox).equals("true")) {
			buffer.append("\t,checked : false");
		}
		buffer.append("\t});");
		buffer.append("    var tree").append(unique).append(" = new Ext.tree.TreePanel({");
		buffer.append("    \tid : 'tree_Panel").append(unique).append("',");
		buffer.append("\t\troot : root").append(unique).append(",");
		buffer.append("\t\trenderTo : 'tree-div").append(unique).append("',");
		buffer.append("\t\tsplit : true,");
		buffer.append("\t\tborder : false,");
		buffer.append("\t\tcollapsible : true,");
		buffer.append("\t\tautoScroll : true,");
		buffer.append("\t\tloader : new Ext.tree.TreeLoader({");
		// The first load asks for the root's children with treeId=0, e.g.
		// "...&checkbox=false&treeId=0".
		buffer.append("\t\t\turl : '").append(treeurl).append("&treeId=0'");
		buffer.append("\t\t})");
		buffer.append("\t});");
		//树多选checkbox
		if (StringUtil.trim(checkbox).equals("true")) {
			// On each check change, every checked node except the root (id 0) is joined with
			// leading commas and the first comma is removed, so ids 5 and 7 give ",5,7" and then
			// "5,7". A page-defined tree_oncheck runs afterwards.
			buffer.append("tree").append(unique).append(".on(\"checkchange\",function(node,checked){");
			buffer.append("\t var checkedNodes = tree").append(unique).append(".getChecked();");
			buffer.append("\t var checkedIds = \"\";");
			buffer.append("\t var checkedTexts = \"\";");
			buffer.append("\t for(var i = 0; i < checkedNodes.length; i++){");
			buffer.append("\t\t if (checkedNodes[i].id != 0) {");
			buffer.append("\t\t\tcheckedIds = checkedIds + \",\" + checkedNodes[i].id;");
			buffer.append("\t\t\tcheckedTexts = checkedTexts + \",\" + checkedNodes[i].text;");
			buffer.append("\t\t }");
			buffer.append("\t } ");
			buffer.append("\t var regExp = /^,/gi;");
			buffer.append("\t document.getElementById(\"tree_checkedIds\").value = checkedIds.replace(regExp, \"\");");
			buffer.append("\t document.getElementById(\"tree_checkedTexts\").value = checkedTexts.replace(regExp, \"\");");
			buffer.append("     if (typeof(tree_oncheck) == \"function\") {");
			buffer.append("         tree_oncheck(node);");
			buffer.append("\t }");
			buffer.append(" });");
			// A second listener cascades the state: it expands the node, sets each current child's
			// checkbox and fires checkchange on it, which repeats the cascade one level down.
			buffer.append("tree").append(unique).append(".on('checkchange', function(node, checked) {   ");
			buffer.append("\tnode.expand();   ");
			buffer.append("\tnode.attributes.checked = checked;   ");
			buffer.append("\tnode.eachChild(function(child) {   ");
			buffer.append("\t\tchild.ui.toggleCheck(checked);   ");
			buffer.append("\t\tchild.attributes.checked = checked;   ");
			buffer.append("\t\tchild.fireEvent('checkchange', child, checked);   ");
			buffer.append("\t});   ");
			buffer.append("}, tree").append(unique).append(");");
		}		
		//加事件
		buffer.append("\tfunction treeClick").append(unique).append("(node, event) {");
		buffer.append("\t\tvar id = node.id;");
		buffer.append("\t\tvar name = node.text;");
		buffer.append("\t\tvar url = node.attributes.url;");
		buffer.append("\t\tif (typeof(tree_onclick) == \"function\") {");
		buffer.append("\t\t   \ttree_onclick(node);");
		buffer.append("\t\t} else if (url && url != \"\") {");
		buffer.append("\t\t\tif (parent) {");
		buffer.append("\t\t\t\tparent.changeFrameUrl(\"rightFrame\", url+'&nodeId='+id+'&nodeName='+name")
						.append("+'&'+getUrlSuffixRandom()")
						.append(");");
		buffer.append("\t\t\t}");
		buffer.append("\t\t}");
		buffer.append("\t};");
		buffer.append("\tfunction treeBeforeLoad").append(unique).append("(node) {");
		buffer.append("\t\tvar tree = Ext.getCmp('tree_Panel');");
		buffer.append("\t\tvar treeId = node.id;");
		// Before each load the loader url is rewritten to the expanded node's id; the root gets
		// the treeId=0 url back.
		buffer.append("\t\tif (treeId != '0') {");
		// For example, expanding node 12 points the loader at treeurl + "&treeId=12".
		buffer.append("\t\t\tvar url = '").append(treeurl).append("&treeId=' + treeId;");
		buffer.append("\t\t\ttree").append(unique).append(".loader.url = url;");
		buffer.append("\t\t} else {");
		buffer.append("\t\t\ttree").append(unique).append(".loader.url = '").append(treeurl).append("&treeId=0';");
		buffer.append("\t\t}");
		buffer.append("\t\t");
		buffer.append("\t}");
		// Both handlers are bound inside Ext.onReady, after the panel has been created.
		buffer.append("\ttree").append(unique).append(".on('click', treeClick").append(unique).append(");");
		buffer.append("\ttree").append(unique).append(".on('beforeload', treeBeforeLoad").append(unique).append(");");
		buffer.append("});");
		buffer.append("</script>");
	}

	/**
	 * 将文本编码为HTML实体，并转义为可放入js单引号字符串的内容。
	 * @param value 文本
	 * @return 编码后的文本
	 */
	private static String escapeText(String value) {
		// Null is returned as is, and StringBuffer.append then writes it as the text "null".
		if (value == null) {
			return null;
		}
		// HTML-special characters become entities so the text cannot end the single-quoted string
		// or open markup. Backslash, CR, LF and U+2028/U+2029 become JavaScript escapes because
		// they would otherwise break the literal; "O'Neil & Co" becomes "O&#39;Neil &amp; Co".
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			case '\\': sb.append("\\\\"); break;
			case '\r': sb.append("\\r"); break;
			case '\n': sb.append("\\n"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
			
	/**
	 * After a tag finishes this returns "", because doEndTag resets treeurl.
	 */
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
	
}
