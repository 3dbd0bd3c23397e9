/*
 * JSP tag that prints a group of checkboxes plus a hidden input holding the comma-separated ids of
 * the checked boxes. Rows come either from list, as String[]{id, name, flag} with flag "1" for
 * checked, or from allList and checkedList. toRows turns the latter pair into the same
 * three-column form by matching ids. buildCheckBoxes renders the rows, inserts a line break after
 * every colNum boxes and records the initially checked ids in checkedValues. The printed script
 * setCheckedIds rewrites the hidden input whenever a box is clicked.
 */
package com.fensatia.common.core.tld;

import com.fensatia.common.core.exception.TaglabException;
import com.fensatia.common.core.util.CollectionUtil;
import com.fensatia.common.core.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * 复选框组标签.
 * 
 */
public class CheckBox extends BodyTagSupport {

	private static final long serialVersionUID = 7366326665143937358L;

	private final Logger logger = Logger.getLogger(CheckBox.class);
	
	/**
	 * Comma-separated ids of the rows checked at render time, written into the hidden input after
	 * buildCheckBoxes runs.
	 */
	private String checkedValues="";
	
	/**
	 * Id of the hidden input that both the script and the markup address.
	 */
	private String ids="checkedIds";
	
	private List list;// String[]{id,name,checkboxValue} 复选框标心，0为不选中，1为选中
	
	private List allList;//Object[]{id,name,...} 全部字段

	private List checkedList;//Object[]{id,name,...} 选中字段

	
	private String colNum = "2";

	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();
		StringBuffer bf = new StringBuffer();
		// 复用的标签实例不带上次选中的值
		this.checkedValues = "";
		// An empty ids falls back to the default, so the script's getElementById and the hidden
		// input share the same non-empty id.
		ids= StringUtil.isEmpty(ids)?"checkedIds":ids;
		try {

			bf.append("<script>");

			bf.append("\tfunction setCheckedIds(obj,id) {");
			
			bf.append("     var boxes = document.getElementsByName(\"chbox\");   " );
			
			bf.append("     var check = \"\";   " );
			
			bf.append("     var newCheck = \"\";   " );
			// Strips a leading or trailing comma; with boxes 0 and 2 checked, "0,2," becomes
			// "0,2".
			bf.append("\t\tvar regExp = /(^,)|(,$)/gi;");
			bf.append("     var checked = false;for (var i = 0; i < boxes.length; i++)   " );
			
			bf.append("     {   " );
			
			bf.append("\t      if (boxes[i].checked == true)   " );
			
			bf.append("\t        {   " );
			
			bf.append("\t          check += boxes[i].value+',';   " );
			
			bf.append("\t        }   " );
			
			bf.append("     }   " );
			
			bf.append("\t\tcheck = check.replace(regExp, \"\");");
			bf.append("\t\tdocument.getElementById(\""+ids+"\").value = check;");
			bf.append("\t}");

			bf.append("</script>");
			
			bf.append("<div>");
			
			int colNumInt = 2;
			try{
				 // A non-numeric colNum leaves the default of 2. The value must not be 0, because
				 // it is used as a divisor for line breaks.
				 colNumInt = Integer.parseInt(this.colNum);
			}catch(Exception e){
				
			}


			// list takes precedence, and allList is used only when list is empty.
			if(!CollectionUtil.isEmpty(this.list)){
				bf.append(this.buildCheckBoxes(this.list,colNumInt));
			}else if(!CollectionUtil.isEmpty(this.allList)){
				bf.append(this.buildCheckBoxes(this.allList,CollectionUtil.convert(this.checkedList),colNumInt));
			}

			bf.append("</div>");
			bf.append("<input type=\"hidden\" id=\"").append(this.ids).append("\" value=\"").append(escapeHtml(this.checkedValues)).append("\"/>");
			out.print(bf.toString());
		} catch (IOException e) {
			this.logger.error("checkbox: build error.", e);
		}
		return EVAL_PAGE;
	}

	private String buildCheckBoxes(List<String[]> lst,int colNum){

		StringBuffer buff = new StringBuffer();
		// Only the first row's length is checked.
		if(lst.get(0).length<3){
			throw new TaglabException("build checkbox: array's length for list is not enough.");
		}
		this.checkedValues="";
		String[] s=null;
		for (int m = 0; m < lst.size(); m++) {
			s = lst.get(m);
			boolean ischecked = s[2].equals("1");
			
			// Checked ids are collected with a leading comma; for example, ids 0, 1, 2 flagged 1,
			// 0, 1 give ",0,2", which replaceFirst below turns into "0,2".
			this.checkedValues =ischecked?this.checkedValues+","+s[0]:this.checkedValues;
			
			String ckh=ischecked?"checked=\"checked\"":"";

			// The id in the onclick argument is escaped for JavaScript first and then for HTML,
			// because it sits in a single-quoted script string inside a double-quoted attribute.
			buff.append("<span style='width:120px'><input type=\"checkbox\" value='"+escapeHtml(s[0])+"' name=\"chbox\"").append(ckh).append(" onclick=\"setCheckedIds(this,'").append(escapeHtml(escapeJs(s[0]))).append("');\"/><label for=\"chbox\">").append(escapeHtml(s[1])).append("</label></span>");
			// With colNum 2, a break follows the 2nd, 4th and 6th boxes, and so on.
			if((m+1)%colNum==0)
				buff.append("<br/>");
		}
		this.checkedValues = this.checkedValues.replaceFirst(",", "");
		return buff.toString();
	
	}

	/**
	 * Replaces the five HTML-special characters with entities, so a<b becomes a&lt;b; null is
	 * returned as null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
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

	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		// Backslashes are doubled first so that the backslashes added for quotes and line breaks
		// are not doubled again; for example, it's becomes it\'s.
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
				.replace("\r", "\\r").replace("\n", "\\n");
	}
	
	/**
	 * String[] 标心，0为不选中，1为选中 String[0]:key String[1]:name;
	 * @param allArray  Object[0]:key   Object[1]:name
	 * @param checkedArray  Object[0]:key
	 * @param colNum
	 * @return
	 */
	private String buildCheckBoxes(List<Object[]> allArray,List<Object[]> checkedArray,int colNum){
		
		// As in the three-column form, only the first row of each list is checked for length.
		if(checkedArray.size()>0 && checkedArray.get(0).length<2){
			throw new TaglabException("build checkbox: array's length for checkedList is not enough.");
		}
		if(allArray.size()>0 && allArray.get(0).length<2){
			throw new TaglabException("build checkbox: array's length for allList is not enough.");
		}

		return  this.buildCheckBoxes(this.toRows(allArray, checkedArray),colNum);
	}
	
	/**
	 * 转化成String[] 形式
	 * @param allArray  Object[]{id,name,...}
	 * @param checkedArray  Object[]{id,name,...}
	 * @return
	 */
	private List<String[]>  toRows(List<Object[]> allArray,List<Object[]> checkedArray){
		List<String[]> rows = new ArrayList<String[]>();
		for (Object[] objs : allArray) {
			String key = String.valueOf(objs[0]);
			String[] row = new String[3];
			row[0] = key+"";
			row[1] = String.valueOf(objs[1]); 
			row[2] = "0";
			// A row is marked "1" when any checked entry has the same id as text, so duplicates in
			// checkedList change nothing. Because ids are compared through String.valueOf, an
			// Integer 1 matches the string "1".
			for (Object[] cks : checkedArray) {
				if(key.equals(String.valueOf(cks[0]))){
					row[2] = "1";
				}
			}
			rows.add(row);
		}
		return rows;
	}
	
	
	
	public String getColNum() {
		return this.colNum;
	}

	public void setColNum(String colNum) {
		this.colNum = colNum;
	}
	
	


	
	public String getIds() {
		return this.ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	
	
	
	public static void main(String[] args) throws JspException {
		CheckBox cb = new CheckBox();
		List arl = new ArrayList();
		for(int i=0;i<10;i++){
			String[] r = new String[3]; 
			r[0]=i+"";
			r[1]="check"+i;
			// Even indexes get flag "1" and odd ones get "0".
			r[2]=i%2==1?"0":"1";
			arl.add(r);
		}
		
		List chls = new ArrayList();
		
		String[] m1 = new String[2]; 
		m1[0]="1";
		m1[1]="1122";
		String[] m2 = new String[2]; 
		m2[0]="2";
		m2[1]="2";
		String[] m3 = new String[2]; 
		m3[0]="2";
		m3[1]="3";
		chls.add(m1);
		chls.add(m2);

		List chal = new ArrayList();
		
		chal.add(m1);		
		cb.doEndTag();
	}


	public List getList() {
		return this.list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public List getAllList() {
		return this.allList;
	}

	public void setAllList(List allList) {
		this.allList = allList;
	}

	public List getCheckedList() {
		return this.checkedList;
	}

	public void setCheckedList(List checkedList) {
		this.checkedList = checkedList;
	}


}
