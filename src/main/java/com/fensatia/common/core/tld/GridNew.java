/*
 * Renders an HTML table for a JSP tag. At the end tag it turns a list of string-array rows, taken
 * from the Pagination when one is set, into a table with a select-all checkbox column. It can also
 * add per-column buttons, links, text boxes or checkboxes, map cell values to display text, and,
 * when paged, draw a jQuery-driven page toolbar. doEndTag drives the flow: it checks head against
 * width, parses element with parseElements and rewrites cells with applyElements, which uses
 * buildArgs and buildOperation. It then parses coltext with parseColtext and prints all markup in
 * one write. Index 0 of each row is the row id; indexes 1..n line up with the head titles.
 */
package com.fensatia.common.core.tld;

import com.fensatia.common.core.dao.Pagination;
import com.fensatia.common.core.util.CollectionUtil;
import com.fensatia.common.core.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class GridNew extends BodyTagSupport {
	private final Logger log = Logger.getLogger(GridNew.class);
	private static final long serialVersionUID = -6879760812731302803L;

	/**
	 * Row-count choices for the per-page select; static, so every tag instance shares them.
	 * buildOptions marks the one equal to the current rowsPerPage.
	 */
	private static List<String> pageSizes = new ArrayList<String>();
	static {
		pageSizes.add("5");
		pageSizes.add("10");
		pageSizes.add("15");
		pageSizes.add("20");
		pageSizes.add("25");
		pageSizes.add("40");
		pageSizes.add("100");
	}

	/**
	 * Appended to "tb_id" to form the name of every row checkbox, which the select-all call passes
	 * as the table id.
	 */
	private String unique;// must
	private String ids;// 表格标识（设置全选Id）
	/**
	 * Comma-separated column titles; their count must equal the count in width, and each row needs
	 * that many values after its id.
	 */
	private String head;// must
	/**
	 * Comma-separated widths: "*" leaves the width unset, "0" keeps the column but styles it
	 * td_hidden, and any other value becomes the width attribute.
	 */
	private String width;// must
	/**
	 * Each array holds the row id at index 0, then one value per head column; replaced by
	 * page.getData() when page is set.
	 */
	private List<String[]> data;// must

	/**
	 * Parsed by parseColtext; for example "[c:2,1:Yes,0:No]" shows value 1 in column 2 as Yes.
	 */
	private String coltext;//用来将某一列的值转换成文字显示

	private String element = "";// 按钮 没有必须选择id
	// [col, button|link|text|checkbox, event, function, url]
	// |[newCol, button|link|text|checkbox, event, function, text, url]

	private Pagination page;
	private String form;	//分页时提交的表单id
	/**
	 * URL assigned to the form just before each paging submit.
	 */
	private String action = "";
	private String param = "";

	/**
	 * Builds the whole markup in one buffer and prints it once, so nothing is written if a
	 * RuntimeException such as the head/width checks escapes. An IOException from print is only
	 * logged at debug level, and EVAL_PAGE is then returned so the rest of the page is processed.
	 */
	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		String appName = (String) pageContext.getSession().getAttribute("appName");
		// Paged data takes priority over a data attribute.
		if(page!=null){
			data = page.getData();
		}

		try {
			StringBuffer hcb = new StringBuffer();// head class
			StringBuffer wcb = new StringBuffer();// width class
			StringBuffer tab = new StringBuffer();

			StringBuffer acb = new StringBuffer();// align class
			hcb.append("ch");//复选框
			wcb.append("34");
			acb.append("center");

			String[] hs = head.split(",");
			String[] ws = width.split(",");

			if (CollectionUtil.isEmpty(hs) || CollectionUtil.isEmpty(ws)) {
				throw new RuntimeException("head or width is empty.");
			}
			// Titles and widths are paired by position, so unequal counts would misalign the
			// columns.
			if (hs.length != ws.length) {
				throw new RuntimeException("head's length is not equals width's length.");
			}
			for (int i = 0; i < hs.length; i++) {
				hcb.append(",ro");
				wcb.append(",*");
				acb.append(",left");
			}

			// The leading 34 is the width of the checkbox column that precedes every data column.
			if(width != null){
				width = "34,"+width;
			}else{
				width = wcb.toString();//默认width
			}
			// Elements are applied before rendering, so those cells already hold generated markup;
			// the keys of ml are checked again below to skip escaping them.
			Map<String, String[]> ml = parseElements(element);
			if (!CollectionUtil.isEmpty(ml)) {
				data = applyElements(data, ml, param);
			}
			
			//该map存放表格转义列
			Map<String,Map<String,String>> coltextMap = new HashMap<String, Map<String,String>>();
			if (!StringUtil.isEmpty(coltext)) {
				coltextMap = parseColtext(coltext);
			}
			
			// Default id of the select-all checkbox.
			if(ids==null || "".equals(ids)){
				ids = "ids";
			}
			String tableId="tb_id"+unique;
			// Hidden field carrying the id of the form the pager submits.
			tab.append("<input id=\"_srch_frm\" type=\"hidden\" name=\"_srch_frm\" value=\"").append(form)
			.append("\"/>");
			
			tab.append("<table id=\"grid_table\" width=\"100%\" class=\"tb\" bordercolor=\"#97bce3\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" rules=\"rows\" >");
			tab.append("   <tr class=\"tr_head\">");
			tab.append("	      <td class=\"td_id\"><input type=\"checkbox\" value=\"\" title=\"全选\" id=\""+ids+"\" onclick=\"do_checkAll('"+tableId+"','"+ids+"')\"/></td>");


			// Example: width "100,0,*" gives hiddenInd ",2" and coln 2, the number of visible data
			// columns.
			String hiddenInd = "";	//记录隐藏列索引，以逗号分隔	
			int coln = 0;
			for (int i = 0; i < hs.length; i++) {
				String hclass = "";
				String wdth = "";
				coln++;
				if ("*".equals(StringUtil.convert(ws[i]))) {
					wdth = "";
				} else if("0".equals(StringUtil.convert(ws[i]))) {	//当长度字段为0时隐藏列
					hiddenInd +=","+(i+1);//从1算起
					coln--;
					hclass = "class=\"td_hidden\" ";
				}else{
					wdth = "width=\"" + StringUtil.convert(ws[i]) + "\"";
				}
				tab.append("	      <td ").append(hclass).append(wdth).append(" >").append(hs[i])
						.append("</td>");
			}
			tab.append("	      </tr>");
			if (data != null && data.size() > 0) {

				for (int i = 0; i < data.size(); i++) {
					String align = "";
					String[] row = data.get(i);
					tab.append("   <tr onclick=\"changeBgColor(this, '#DBFCB2');\" ").append(align)
							.append(">");
					// The checkbox value is the row id and its name is tableId, so a form submit
					// sends the selected row ids under that name.
					tab.append("	      <td class=\"td_id\"><input type=\"checkbox\" id=\"").
					append(escapeHtml(row[0]+"_"+"0"+"_checkbox")). //同addcolId
					append("\"").
					append(" name=\"").
					append(tableId).
					append("\" value=\"").
					append(escapeHtml(String.valueOf(row[0]))).
					append("\" onclick=\"do_onCheck(this,'").append(ids).
					append("')\"/></td>");
					// j runs from 1 to the head count, skipping the id at index 0; a row with
					// fewer values throws ArrayIndexOutOfBoundsException.
					for (int j = 1; j < hs.length+1; j++) {
						String addcolId = row[0] +"_"+j;	//自己添加的表格Id
						String hclass = "";
						if (StringUtil.contains(hiddenInd, "," + j)) {
							hclass = "class=\"td_hidden\"";
						}
						
						String td = row[j];			
						//当前行当前列有转义内容，将其转义
						if(StringUtil.isEmpty(row[j]) || "null".equals(row[j])){
							td = "&nbsp;";
						}else{
							if(!CollectionUtil.isEmpty(coltextMap)){
								// Keys are column numbers from 1 as strings. With a mapping, the
								// raw value is replaced by its text, a hidden input with id
								// rowId_j holds that text, and the cell is written without an id.
								// continue skips the escaping and the normal cell.
								Map<String,String> tdmap = coltextMap.get(j+"");	//Map中col从1起算
								if(tdmap!=null){
									td = StringUtil.convert(tdmap.get(td));
									tab.append("<input type=\"hidden\"").
										append(" id=\""+escapeHtml(addcolId)+"\" value=\""+td+"\"/>");
									tab.append("<td ").append(hclass).append(">")
										.append(td)
										.append("</td>");
									continue;
								}
							}
							// Cells rewritten by applyElements hold generated HTML, so only the
							// other columns are escaped.
							if(!ml.containsKey(String.valueOf(j))){
								td = escapeHtml(td);
							}
						}
						tab.append("<td ").append(hclass).append(" id=\"")
							.append(escapeHtml(addcolId))
							.append("\">")
							.append(td)
							.append("</td>");
					}
					tab.append("   </tr>");

				}
			} else {
				// colspan covers the checkbox column plus the visible data columns; with 2 visible
				// it is 3.
				tab.append("<tr><td class=\"tb_null\" align=\"center\" colspan=\"").
				append(++coln).append("\">对不起，没有记录可以显示！</td></tr>");
			}
			tab.append("</table>");
			// The pager is drawn only when there are rows and a Pagination.
			if (data != null && data.size() > 0 && page != null) {
				//save start position and end position
				long currPageStartRecord = page.rowsPerPage * (page.currPage - 1) + 1;
				long currPageEndRecord = (page.rowsPerPage * page.currPage) > page.maxRowCount ? page.maxRowCount
						: (page.rowsPerPage * page.currPage);
				
				//page script
				tab.append("<script type=\"text/javascript\">")
				.append("$(document).ready(function() {")
				.append("		var btn = $(\".pgFirst,.pgPrev,.pgNext,.pgLast,.pgBtn\");")
				.append("		btn.unbind(\"mousedown\",pressHandler);")
				.append("		btn.bind(\"mouseup\",unpressHandler);")
				.append("		btn.bind(\"mouseout\",unpressHandler);")
				.append("		$(\".pgBtn,.pgNext\").bind(\"mousedown\",pressHandler);")

				.append("		var btnNext =$(\".pgNext\");")
				.append("		var btnPrev = $(\".pgPrev\");")
				.append("		var btnFirst = $(\".pgFirst\");")
				.append("		var btnLast = $(\".pgLast\");")
				.append("		var btnGo = $(\".pgNext,.pgLast\");")
				.append("		var btnBack = $(\".pgPrev,.pgFirst\");")
				.append("		var valCurrentPage = $(\".pgCurrentPage\");")
				.append("		var valPerPage = $(\".pgPerPage\");")

				.append("		var currentPage = $(\".pgCurrentPage\").val();")
				.append("		var totalPage = $(\"#maxPage\").val();")

				.append("		btnPrev.click(function() {")
				.append("			if (currentPage > 1) {")
				.append("				currentPage = parseInt(currentPage) - 1;")
				.append("				$(\"#currPage\").val(currentPage);")
				.append("				submitForm();")
				.append("			}")
				.append("		});")

				.append("		btnNext.click(function() {")
				.append("			if (parseInt(currentPage) < parseInt(totalPage)) {")
				.append("				currentPage = parseInt(currentPage) + 1;")
				.append("				$(\"#currPage\").val(currentPage);")
				.append("				submitForm();")
				.append("			}")
				.append("		});")

				.append("		btnFirst.click(function(){")
				.append("			if (currentPage != 1) {")
				.append("				$(\"#currPage\").val(1);")
				.append("				submitForm();")
				.append("			}")
				.append("		});")

				.append("		btnLast.click(function() {")
				.append("			if (currentPage != totalPage) {")
				.append("				$(\"#currPage\").val(totalPage);")
				.append("				submitForm();")
				.append("			}")
				.append("		});")

				.append("		valPerPage.change(function(){")
				.append("			var	perPage = parseInt($(this).val());")
				.append("			$(\"#currPage\").val(1);")
				.append("			$(\"#rowsPerPage\").val(perPage);")
				.append("				submitForm();")
				.append("		});")

				.append("		valCurrentPage.keydown(function(){")
				.append("			var targetPage = parseInt($(this).val());")
				.append("			if(window.event.keyCode==13 && targetPage>=1 && targetPage<=totalPage){")
				.append("				$(\"#currPage\").val(targetPage);")
				.append("				submitForm();")
				.append("			}")
				.append("		});")

				.append("		function pressHandler(){")
				.append("			$(this).addClass(\"pgPress\");")
				.append("		}")
				.append("		function unpressHandler(){")
				.append("			$(this).removeClass(\"pgPress\");")
				.append("		}")

				.append("		function enabled(){")
				.append("			btnNext.removeClass(\"pgNextDisabled\");")
				.append("			btnPrev.removeClass(\"pgPrevDisabled\");")
				.append("			btnFirst.removeClass(\"pgFirstDisabled\");")
				.append("			btnLast.removeClass(\"pgLastDisabled\");")
				.append("		}")

				.append("		function submitForm() {")
				.append("			$(\"#").append(form).append("\").attr(\"action\", \"").append(action).append("\");")
				.append("			$(\"#").append(form).append("\").submit();")
				.append("		}")
				.append("	});")
				.append("</script>");

				// item value
				tab.append("<input id=\"currPage\" type=\"hidden\" name=\"currPage\" value=\"").
					append(page.currPage).append("\"/>");
				// The inline script reads and sets these currPage, rowsPerPage and maxPage inputs.
				// Its submitForm then sets the form's action and submits it, so the server
				// receives the new page and size.
				tab.append("<input id=\"rowsPerPage\" type=\"hidden\" name=\"rowsPerPage\" value=\"").
					append(page.rowsPerPage).append("\"/>");
				// The script reads maxPage as totalPage to bound Next, Last and a page number
				// typed and confirmed with Enter.
				tab.append("<input id=\"maxPage\" type=\"hidden\" name=\"maxPage\" value=\"").
					append(page.maxPage).append("\"/>");

				// page toolbar
				tab.append("<div class=\"pgToolbar\">")
				.append("    <div class=\"pgPanel\">")
				.append("    <div class=\"pgBtn pgFirst\" title=\"首页\"></div>")
				.append("    <div class=\"pgBtn pgPrev\" title=\"上页\"></div>")
				.append("    <div class=\"separator\"></div>")

				.append("    <div class=\"pagecurrPage\">第 <input name=\"currPage\" class=\"pgCurrentPage\"").
				append(" type=\"text\" value=\"").append(page.currPage).append("\" title=\"页码\" /> 页 / 共 <span class=\"pgTotalPage\">").
				append(page.maxPage).append("</span> 页</div>")
				
				.append("    <div class=\"separator\"></div>")
				.append("    <div class=\"pgBtn pgNext\" title=\"下页\"></div>")
				.append("    <div class=\"pgBtn pgLast\" title=\"尾页\"></div>")
				.append("    <div class=\"separator\"></div>")
				.append("    <div class=\"pgDivSelect\">")
				.append("    	   <div class=\"box\"><div class=\"box2\">")
				.append("        <select class=\"pgPerPage\" >")
				.append(buildOptions(page.rowsPerPage+""))
				.append("        </select>")	
				.append("	       </div></div>&nbsp;")
				.append("    </div>")
				.append("    <div class=\"pgBtn pgRefresh\" title=\"刷新\"></div>")
				.append("    <div class=\"separator\"></div>")
				.append("    <div class=\"pgSearchInfo\">检索到").
					append(page.maxRowCount).append("条记录，显示第&nbsp;<span class=\"pgStartRecord\">").
					append(currPageStartRecord).append("</span>&nbsp;条&nbsp;-&nbsp;第&nbsp;<span class=\"pgEndRecord\">").
					append(currPageEndRecord).append("</span>&nbsp;条记录</div>")
				.append("    <div class=\"separator\"></div>")
				.append("    <hr class=\"cleanFloat\" /></div>")
				.append("</div>");
			}

			out.print(tab.toString());
		} catch (IOException e) {
			log.debug("grid: build error.", e);
		} 

		return EVAL_PAGE;
	}

		
	
	/**
	 * Emits one option per pageSizes entry and marks only the one equal to mainValue as selected;
	 * selectStr is cleared after each option so the mark cannot carry over. A rowsPerPage missing
	 * from the list, such as 30, leaves no option selected.
	 */
	private String buildOptions(String mainValue){
		StringBuffer sb = new StringBuffer();
		
		String selectStr = "";
		for(String str:pageSizes){
			if(str.equals(mainValue)){
				selectStr = "selected='selected'";
			}
			sb.append("            <option value='").
				append(str).
				append("' ").
				append(selectStr).
				append(">").
				append(str).
				append("</option>");			
			selectStr = "";
		}

		return sb.toString();
	}

	/**
	 * Replaces the five HTML-special characters with entities so a value fits in element text or
	 * in a single- or double-quoted attribute; null is returned as null.
	 */
	static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Backslash-escapes backslash, both quotes and line breaks so a value fits inside a quoted
	 * JavaScript string literal; null stays null.
	 */
	static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * 该方法用于将某一列转义为所需要的文字显示
	 * 
	 * @param coltext 文字转义列,形式为【列1:节点编码1,"\""+value+"\":\""+text+"\","\""+value+"\":\""+text+"\"】
	 *			，【列n:节点编码n,"\""+value+"\":\""+text+"\","\""+value+"\":\""+text+"\"】
	 */
	private Map<String,Map<String,String>> parseColtext(String coltext){
		// Example: "[c:2,1:Yes,0:No]" splits on ] to "[c:2,1:Yes,0:No", loses the bracket, splits
		// into c:2, 1:Yes and 0:No, and maps key "2" (after the first item's colon) to {1=Yes,
		// 0=No}.
		Map<String,Map<String,String>> maps = new HashMap<String, Map<String,String>>();
		
		String colstr[] = coltext.split("]");
		for (int i = 0; i < colstr.length; i++) {
			String str = colstr[i].replaceFirst("\\s*\\[\\s*", "");
			String lists[] = str.split("\\s*,\\s*");	//千万不能忽略空格匹配
			// A group holding only the column item is skipped; an item with no colon throws
			// ArrayIndexOutOfBoundsException, which is not caught here.
			if (lists.length >= 2) {	//"列1:节点编码1"
				Map<String,String> valuetext = new HashMap<String, String>();
				for (int j = 1; j < lists.length; j++) {
					String vt[] = lists[j].split(":"); 
					// Text after a second colon is dropped, and a repeated value replaces the
					// earlier text.
					valuetext.put(vt[0], vt[1]);
				}
				maps.put(lists[0].split(":")[1], valuetext);
			}
		}
		return maps;
	}
	
	

	/**
	 * Each [...] group becomes an entry keyed by its first item, the column number as a string.
	 * For example, "[3,link,onclick,edit]" maps "3" to all four items. Groups with fewer than four
	 * items are logged and dropped, and a repeated column replaces the earlier group. TreeMap
	 * orders keys as strings, so "10" precedes "2"; null or empty input gives an empty map.
	 */
	private Map<String, String[]> parseElements(String element) {
		Map<String, String[]> es = new TreeMap<String, String[]>();

		if (element == null || element.equals(""))
			return es;

		String h[] = element.split("]");
		for (int i = 0; i < h.length; i++) {
			String str = h[i].replaceFirst("\\s*\\[\\s*", "");
			String lists[] = str.split("\\s*,\\s*");	
			if (lists.length < 4) {
				log.debug("grid: element 第" + (i + 1) + "个[ ]参数不全");
			} else {
				es.put(lists[0], lists);
			}
		}

		return es;
	}

	/**
	 * Writes into the rows of the given list for each element group. If the group's column exists
	 * in the first row, that cell's escaped value becomes the control's label. Otherwise the
	 * control, labelled with the group's fifth item, goes at that column of a copy sized head
	 * count + 1. Any exception is caught and logged, and rows already changed stay changed.
	 */
	private List<String[]> applyElements(List<String[]> ds, Map<String, String[]> es, String param) {
		if (ds == null || ds.size() == 0)
			return ds;
		// Only the first row's length is checked, so every row is treated as having the same
		// columns.
		int colLength = ds.get(0).length;
		try {
			Iterator<String> iterator = es.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String[] conf = es.get(key);
				for (int i = 0; i < ds.size(); i++) {
					// [col, button|link|text|checkbox, event, function, url]
					// |[newCol, button|link|text|checkbox, event, function, text, url]
					String[] row = ds.get(i);
					int col = Integer.parseInt(key);
					int elementCol = Integer.parseInt(conf[0]);
					String text = "";
					String type = conf[1];
					String event = conf[2];
					String funcName = conf[3];
					String url = "";
					String rowId =  row[0];
					// With rows of length 4, column 3 is an existing cell and column 4 a new one.
					if (elementCol < colLength) {
						text = escapeHtml(row[col]);
						url = conf.length == 5 ? conf[4] : "";

						String args = buildArgs(row, param);

						row[Integer.parseInt(key)] = buildOperation(args, funcName, rowId, key,
								text, type, event, url);
					} else {
						text = conf[4];
						// The url moves to the sixth item because the fifth holds the label.
						url = conf.length == 6 ? conf[5] : "";
						// Sized from head, so a column past head count throws, and the catch below
						// stops all remaining groups.
						String[] newRow = new String[head.split(",").length + 1];

						System.arraycopy(row, 0, newRow, 0, row.length);

						String args = buildArgs(row, param);
						newRow[col] = buildOperation(args, funcName, rowId, key,
								text, type, event, url);

						ds.set(i, newRow);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.debug("exception====="+e);
			log.debug(element.toString() + "is error");
		}
		return ds;
	}

	/**
	 * Turns param into quoted JavaScript arguments: with param "1,abc" and row ["7","Tom"], item 1
	 * gives 'Tom' and the non-number abc is quoted as is, giving 'Tom','abc'. An index at or past
	 * the row length is skipped. A negative index throws on access and is caught, so it is quoted
	 * literally. Row values are JS-escaped, then HTML-escaped, because they sit in a string
	 * literal inside an attribute.
	 */
	private String buildArgs(String[] ds, String param) {
		if (StringUtil.isEmpty(param) || CollectionUtil.isEmpty(ds)) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		String parm[] = param.split("\\s*,\\s*");	//千万不能忽略空格匹配
		for (String str : parm) {
			try {
				int index = Integer.parseInt(str);
				if (index < ds.length) {
					sb.append(",'").append(escapeHtml(escapeJs(ds[index]))).append("'");
				}
			} catch (Exception e) {
				sb.append(",'").append(str).append("'");
			}
		}

		// Drops the comma in front of the first argument.
		return sb.toString().replaceFirst(",", "");
	}

	/**
	 * conf comes in the order function, rowId, col, text, type, event and optional url; more than
	 * seven items gives an empty string. Only "button" is matched ignoring case; an unknown type
	 * also yields an empty string. Example: button, onclick, edit, row 7 and args 'Tom' give
	 * onclick="edit('7','Tom')".
	 */
	private String buildOperation(String args, String... conf) {
		StringBuffer sb = new StringBuffer();
		if (conf == null || conf.length > 7) {
			return sb.toString();
		}
		// [function, rowId, col, text, button|link|text|checkbox, event, url]

		String funcName = conf[0];
		String rowId = conf[1];
		String col = conf[2];
		String text = conf[3];
		String type = conf[4];
		String event = conf[5];
		String url = conf.length == 7 ? conf[6] : "";
		String jsRowId = escapeHtml(escapeJs(rowId));
		String attrRowId = escapeHtml(rowId);
		// The row id is always the first argument, so extra args need a leading comma.
		if (!StringUtil.isEmpty(args))
			args = "," + args;
		if (type.equalsIgnoreCase("button")) {
			sb.append("<input class=\"grid_btn\" type=\"button\" value=\"" + text + "\" " + event + "=\"" + funcName + "('" + jsRowId
					+ "'" + args + ")\"/>");
		} else if (type.equals("link")) {
			sb.append("<a class=\"grid_link\" ");
			// A link without url gets no href, leaving only its event handler.
			if (url != null && !url.equalsIgnoreCase("")) {
				sb.append(" href=\"" + url + "\" ");
			}
			sb.append("&nbsp;&nbsp; ");
			sb.append(event).append("=\"").append(funcName + "('" + jsRowId + "'" + args + ")").append("\">").append(
					text).append("</a>");
		}
		else if (type.equals("text")) {
			// The id joins column and row id, for example 3_7_text.
			sb
					.append("<input class=\"grid_text\" type=\"text\" id=\"" + col + "_" + attrRowId + "_text\"")
					.append(" value=\"").append(text).append("\"/>");
		} else if (type.equals("checkbox")) {
			// Only the exact text "true" checks the box.
			String checked = "true".equals(text) ? "checked=checked" : "";
			sb.append("<input name=\"").append(col).append("_checkbox\" type=\"checkbox\" id=\"").
				append(col+"_"+attrRowId+"_checkbox\" ").append(checked).append("/>");
		}

		return sb.toString();
	}

	/* setter and getter */

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public List<String[]> getData() {
		return data;
	}

	public void setData(List<String[]> data) {
		this.data = data;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public Pagination getPage() {
		return page;
	}

	public void setPage(Pagination page) {
		this.page = page;
	}

	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getUnique() {
		return unique;
	}

	public void setUnique(String unique) {
		this.unique = unique;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getColtext() {
		return coltext;
	}

	public void setColtext(String coltext) {
		this.coltext = coltext;
	}

	public static void main(String[] args){
		
	}
}
