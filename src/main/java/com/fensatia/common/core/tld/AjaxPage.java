/*
 * JSP tag that, at the end of its element, prints a script and markup for AJAX paging with the
 * jQuery pagination plugin. The script binds the #Pagination element to page.maxRowCount. On each
 * page selection it posts to the action URL with the chosen page number and puts the returned HTML
 * into the element whose id is pageId. Hidden inputs then carry the current page, page size and
 * page count of the Pagination object.
 */
package com.fensatia.common.core.tld;

import com.fensatia.common.core.dao.Pagination;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class AjaxPage extends BodyTagSupport {
		
	/**
	 * Must be set before the tag ends, because doEndTag reads its maxRowCount, currPage,
	 * rowsPerPage and maxPage.
	 */
	private Pagination page;
	private String form;
	/**
	 * Used as a URL prefix to which the page number is joined with "&", so it is expected to hold
	 * a query string already.
	 */
	private String action = "";
	private String pageId;
	
	
	public int doEndTag() throws JspException {
		 
		JspWriter out = pageContext.getOut();
		StringBuffer bf = new StringBuffer();
		
		try {
			bf.append(" <script type=\"text/javascript\">\n");
			bf.append("\t\tfunction pageselectCallback(page_id, jq){\n");
			// The plugin passes a zero-based page index, and adding one gives the one-based
			// currPage sent to the server; for example, index 0 requests page 1.
			bf.append("var pagenumber = (page_id*1)+1;\n");
			bf.append("$.ajax({"); 
			bf.append("\t\t\t\t\turl: \""+this.action+"&currPage=\"+pagenumber,\n");
			bf.append("\t\t\t\t\ttype: \"post\",\n");
		
			bf.append("\t\t\t\tsuccess: function(msg) { \t\t    \t\t\n");
			bf.append("if(\"pagenumber != 1\"){");
			bf.append("\t\t\t\t\t\t$(\"#"+this.pageId+"\").html(msg); \t         \t\t\n");
			bf.append("}");
			bf.append("\t\t\t}\t\t}); \n");
			bf.append("\t   }\n");

			
			bf.append("\t\t$(document).ready(function(){\n");
			// num_edge_entries 2 keeps two links at each end, and num_display_entries 8 shows up
			// to eight links around the current page.
			bf.append("\t\t\t$(\"#Pagination\").pagination(" + this.page.maxRowCount + ", {\n");
			bf.append("\t\t\t\tnum_edge_entries: 2,\n");
			bf.append("\t\t\t\tnum_display_entries: 8,\n");
			bf.append("\t\t\t\tcallback: pageselectCallback\n");
			bf.append("\t\t\t});\n");
			bf.append("\t\t\t$(\"#setoptions\").click(function(){\n");
			bf.append("\t\t\t\tvar opt = {callback: pageselectCallback};\n");
			// The #setoptions handler rebuilds the plugin from text inputs, parsing as integers
			// those whose class contains "numeric" and escaping HTML characters in prev_text and
			// next_text.
			bf.append("\t\t\t\t$(\"input[@type=text]\").each(function(){\t\t\t\t\n");
			bf.append("\t\t\t\t\topt[this.name] = this.className.match(/numeric/)?parseInt(this.value):this.value;\n");
			bf.append("\t\t\t\t});\n");
			bf.append("\t\t\t\tvar maxitems = opt.maxitems;\n");
			bf.append("\t\t\t\tdelete opt.maxitems;\n");
			bf.append("\t\t\t\tvar htmlspecialchars ={ \"&\":\"&amp;\", \"<\":\"&lt;\", \">\":\"&gt;\", '\"':\"&quot;\"}\n");
			bf.append("\t\t\t\t$.each(htmlspecialchars, function(k,v){\n");
			bf.append("\t\t\t\t\topt.prev_text = opt.prev_text.replace(k,v);\n");
			bf.append("\t\t\t\t\topt.next_text = opt.next_text.replace(k,v);\n");
			bf.append("\t\t\t\t});\n");
			bf.append("\t\t\t\t$(\"#Pagination\").pagination(maxitems, opt);\n");
			bf.append("\t\t\t});\n");
			bf.append("\t\t});            \n");
			bf.append("</script>\n");

			bf.append("");
			
			// 以下是翻页div
			bf.append("<br style=\"clear:both;\" />\t\n");
			bf.append("<div id=\"Pagination\" Style=\"right:130px;float:right;\" class=\"pagination\">\n");
			bf.append("</div>\t\n");
			bf.append("<div id=\"footer\">\t\n");
			bf.append("</div>\n");
			
			// These hidden fields carry the server-side paging state into the page under fixed
			// ids.
			bf.append("<input id=\"currPage\" type=\"hidden\" name=\"currPage\" value=\"").append(this.page.currPage).append("\"/>\n");
			bf.append("<input id=\"rowsPerPage\" type=\"hidden\" name=\"rowsPerPage\" value=\"").append(this.page.rowsPerPage).append("\"/>\n");
			bf.append("<input id=\"maxPage\" type=\"hidden\" name=\"maxPage\" value=\"").append(this.page.maxPage).append("\"/>\n");
			
			out.print(bf.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}	
		return EVAL_PAGE;
	}
	

	public Pagination getPage() {
		return this.page;
	}

	public void setPage(Pagination pages) {
		this.page = pages;
	}
	public String getForm() {
		return this.form;
	}

	public void setForm(String form) {
		this.form = form;
	}
	public String getAction() {
		return this.action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	public String getPageId() {
		return this.pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
}
