/*
 * JSP tag that prints a row of operation buttons and, optionally, a search box. doEndTag splits
 * buttonlist on "|" and, when operationList is given, keeps only the names also found there. It
 * renders each remaining name as an image button. The images, label and click handler name come
 * from the application name in the session and from syscss.properties. The search cell is added
 * when search is "true" and calls the page's do_search function.
 */
package com.fensatia.common.core.tld;

import com.fensatia.common.core.util.PropertiesUtil;
import com.fensatia.common.core.util.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * HTML按钮控制标签.
 * 
 */
public class Button extends BodyTagSupport {

	private static final long serialVersionUID = -8624641990435169187L;
	
	/**
	 * Loaded once when the class is initialised and shared by all instances; keys have the form
	 * button.<name>.title, .name and .value.
	 */
	private static Properties sysCssProperties = PropertiesUtil.buildProperties("com/fensatia/common/core/tld/syscss.properties");	
	
	private final Logger logger = Logger.getLogger(Button.class);
	
	/**
	 * 按钮容器的名称.
	 */
	private String name = "button";
	/**
	 * Filled from the session attribute "appName" on each doEndTag and used as the first path
	 * segment of image URLs.
	 */
	private String app="";
	/**
	 * 按钮样式.value:{'text','image'}默认为文本样式
	 */
	private String type = "text";

	/**
	 * 要显示的按钮列表，以|分隔
	 */
	private String buttonlist = "";	
	/**
	 * 按钮显示样式.（居左[left],居中[center],居右[right]）
	 */
	private String buttonalign = "";	
	
	/**
	 * 按钮权限列表.（不影响按钮列表项排列顺序）：默认无权限限制
	 */
	private List operationList = null;
	

	/**
	 * 显示查询框.value:{'true','false'}：默认为显示查询框
	 */	
	private String search = "true";
	
	/**
	 * 搜索表单ID
	 */		
	private String form;



	public int doEndTag() throws JspException {	
		JspWriter out = pageContext.getOut();  
	    app=(String) pageContext.getSession().getAttribute("appName");	    
		try {	
			StringBuffer bf = new StringBuffer();
			String[] buttonArray = null;
			String []operationArray =null;
			
			String[] allButton;
			
			if(this.buttonlist == null || this.buttonlist.equals("")) {
				// 未指定要显示的按钮
			}else{
				// The pattern "[|]" matches a literal bar, since a bare "|" would act as regex
				// alternation; for example, "add|del|edit" gives three names.
				buttonArray = this.buttonlist.split("[|]",0);
			
				if(this.operationList != null){		
					// Each operationList entry is an Object[] whose element 1 holds a permitted
					// button name.
					allButton = new String[this.operationList.size()];
					for(int i=0;i<this.operationList.size();i++){
						Object []o=(Object[])this.operationList.get(i);
					
						allButton[i] = String.valueOf(o[1]);
						}
						String operations="";
						for(int i=0;i<buttonArray.length;i++){
							if(StringUtil.contains(allButton, buttonArray[i])){
								// Each kept name is followed by a "0" marker. For example,
								// buttonlist "add|del|edit" with add and edit permitted gives
								// "add,0,edit,0" once the leading comma is removed. The loop below
								// skips the "0" entries, and buttonlist order is kept.
								operations += "," + buttonArray[i]+",0";
							}
						}
						// With no permitted names, operationArray stays null and no buttons are
						// printed.
						if(operations.startsWith(","))
						operationArray =  operations.replaceFirst(",", "").split(",");
					}    			
				else{
					operationArray = buttonArray;
				}

			}
			// Forcing image here sends every button through buildImageButton, whatever type was
			// passed.
			this.type="image";
			
			bf.append("<div id=\"allbuttonDiv\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td>");
			if(operationArray!=null){
				for (int i = 0; i < operationArray.length; i++) {
					String value="";						
					String key="";
					
					String action = name + "_" + operationArray[i];
					
					if(action.equals("")||operationArray[i].equals("0")) {
						continue;
					}
						if(type.equals("image")) {
							bf.append(this.buildImageButton(operationArray[i]));							
						}else if(type.equals("text")) {
							bf.append(this.buildTextButton(action,value));							
						} else if (type.equals("submit")) {
							bf.append(this.buildSubmitButton(action,value));								
						}	
					}
			
			}
			
				// Likewise, form is set to "true" just before the check, so showing the search box
				// depends only on search, and do_search receives 'true'.
				this.form="true";
				if(!StringUtil.isEmpty(this.search) && this.search.equals("true")){//显示搜索框
					if(!StringUtil.isEmpty(this.form)){
					bf.append(" <td width=\"220px\" valign=\"bottom\"><div id=\"searchDiv\">");
					bf.append( "<table width=\"96%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" >");	
					bf.append("<tr>");				
					bf.append( "<td valign=\"middle\"></td>");	
					bf.append("</tr><tr>");					
					bf.append("<td  style=\"width:70px\" align=\"right\" style=\"vertical-align:middle;\">搜索：</td>");	
					bf.append("<td   align=\"left\"><input type=\"text\" name=\"queryKeyWord\"  class=\"input_text_normal\"  style=\"width:100px\"  id=\"queryKeyWord\"/></td>");					
					bf.append(" <td  align=\"left\" style=\"margin-right:20\"><input type=\"button\" name=\"searchbutton\" id=\"searchbutton\" value=\"搜索\" class=\"searchnormal\" onclick=\"do_search('" );
					bf.append(this.form);	
					bf.append("');\"/> </td>");					                 
					bf.append("</tr>  </table>  </div></td>");}
				}
				bf.append(" </tr> </table></div>");
				out.print(bf.toString());
		} catch (IOException e) {
			logger.error("Button: output xml error");
		}
		return EVAL_PAGE;
	}

	
	/**
	 * Text-style button whose click calls a page function named after the action; for example,
	 * action button_add calls button_add_onclick(this).
	 */
	private String buildTextButton(String action,String value) {
		StringBuffer bf = new StringBuffer();	
		
		bf.append("<input class=\"buttonBtn\" type=\"button\" style=\"text-align:right\" ");
		bf.append(" name=\"");
		bf.append(action);
		bf.append("\" onClick=\"javascript:"+action+"_onclick(this);\" >");
		return bf.toString();
	}

	/**
	 * Same markup as buildTextButton but as a submit input, so a click calls the handler and can
	 * also submit the enclosing form.
	 */
	private String buildSubmitButton(String action,String value) {
		StringBuffer bf = new StringBuffer();	
		bf.append("<input class=\"buttonBtn\" type=\"submit\" ");
		bf.append(" name=\"");
		bf.append(action);
		bf.append("\" onClick=\"javascript:"+action+"_onclick(this);\" >");
	return bf.toString();
}
	
	/**
	 * 生成操作图标按钮的HTML
	 * @param action 操作的图标类型
	 * @return buttonHTML 生成的HTML
	 */
	private String buildImageButton(String action) {
		StringBuffer bf = new StringBuffer();	
		// Reads the label, the handler name and the visible text for this action from the shared
		// properties.
		String title=this.sysCssProperties.getProperty("button."+action+".title");	
		String value=this.sysCssProperties.getProperty("button."+action+".name");
		String content=this.sysCssProperties.getProperty("button."+action+".value");
		
		//按钮图片路径
		String img=action+".jpg";
		// The image file name is the action plus ".jpg", with the normal image in the out folder
		// and the hover image in the over folder; for example, app "cms" and action add give
		// /cms/images/button/over/add.jpg on hover.
		String src="/"+app+"/images/button/out/"+img;
		//按钮的外在形状
		String outSrc="/"+app+"/images/button/out/"+img;
		
		//鼠标悬停时的外在形状
		String overSrc="/"+app+"/images/button/over/"+img;
		
		
		
		String onMouseOver = "onmouseover=\"changeImgBg(this,'" + overSrc + "')\"";
	
		
		String onMouseOut = "onmouseout=\"changeImgBg(this,'" + outSrc + "')\"";
		String width="21px";
		String height="21px";
		
		if(action!=null&&action.equals("publish")){
			width="21px";
			height="21px";
		}
		bf.append(" <span style=\"margin:0 0 0 0;cursor:pointer;\" ");
		// The click handler name uses the "name" property rather than the action, so
		// button.add.name=save would call button_save_onclick.
		bf.append( "onclick=\"button_" + value + "_onclick(this);\"");
		bf.append( "><img style=\"vertical-align:middle;cursor:pointer;width:"+width+";height:"+height+";\" ");   
		bf.append("src=\"");
		bf.append(src);
		bf.append("\" ");
		
		bf.append(onMouseOver).append(onMouseOut).append("/>");
		bf.append( " <font style=\"vertical-align:middle;color:#000;\">"+ content +"</font></span>");
		return bf.toString();
	}


	public String getButtonlist() {
		return this.buttonlist;
	}

	public void setButtonlist(String buttonlist) {
		this.buttonlist = buttonlist;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getButtonalign() {
		return buttonalign;
	}


	public void setButtonalign(String buttonalign) {
		this.buttonalign = buttonalign;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	public List getOperationList() {
		return this.operationList;
	}


	public void setOperationList(List operationList) {
		this.operationList = operationList;
	}


	public String getSearch() {
		return search;
	}


	public void setSearch(String search) {
		this.search = search;
	}


	



	public String getForm() {
		return this.form;
	}


	public void setForm(String form) {
		this.form = form;
	}

 
}
