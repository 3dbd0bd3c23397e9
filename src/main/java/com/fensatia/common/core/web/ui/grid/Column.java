/*
 * Mutable bean for one grid column: header text, width, cell type, alignment and sort mode as
 * plain strings, plus the column's cell values. The defaults give a read-only, centered,
 * string-sorted column of automatic width, and the constants hold the accepted values for those
 * fields.
 */
package com.fensatia.common.core.web.ui.grid;

/**
 * grid列数据结构BEAN
 *
 */
public class Column {
	private String header="unknow";//头显示的值
	private String width="*";//宽度   如百分比或绝对像素值   例如：100   或者  50%
	private String type="ro";//数据类型  表格默认为只读  可选类型另见常量部分
	private String align="center";//对齐方式
	private String sort="str";//排序方式：按字符串排序，可以排或者数字排序、日期排序(类型为int、str、date)
	/**
	 * Has no default and stays null until setData is called.
	 */
	private String data[];//单元格数据
	
	/**
	 * Same value as the width default, so a column made with the no-arg constructor already has
	 * automatic width.
	 */
	public final static String COL_WIDTH_AHTO="*";//grid width属性
	public final static String COL_ALIGN_LEFT="left";//grid align属性
	public final static String COL_ALIGN_RIGHT="right";//grid align属性
	public final static String COL_ALIGN_CENTER="center";//grid align属性
	public final static String COL_TYPE_READONLY="ro";//grid type属性
	public final static String COL_TYPE_EDIT="ed";//grid type属性
	public final static String COL_TYPE_TXT="txt";//grid type属性
	public final static String COL_TYPE_LINK="link";//grid type属性
	public final static String COL_SORT_INT="int";//grid sort属性
	public final static String COL_SORT_STRING="str";//grid sort属性
	public final static String COL_SORT_DATE="date";//grid sort属性
	
	public Column(){}
	
	/**
	 * Sets every field except data, which stays null; a null argument replaces that field's
	 * default with null.
	 */
	public Column(String header,String width,String type,String align,String sort){
		this.header=header;
		this.width=width;
		this.type=type;
		this.align=align;
		this.sort=sort;
	}
	
	public String getHeader() {
		return header;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}

	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		this.data = data;
	}
	

}
