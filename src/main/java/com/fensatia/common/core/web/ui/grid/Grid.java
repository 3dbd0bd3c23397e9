/*
 * Bean for grid display settings, with the light skin, mouse navigation and drag-and-drop on by
 * default, plus the list of columns.
 */
package com.fensatia.common.core.web.ui.grid;

import java.util.List;

/**
 * Grid模型BEAN
 *
 */
public class Grid {
	private String skin="light";//模板
	private String enableLightmouseNavigationValue="";
	private String enableDragAndDropValue="";
	private boolean enableLightmouseNavigation=true;//开启鼠标导航
	private boolean enableDragAndDrop=true;//开启拖拽
	/**
	 * Null until setColumns is called; the given list is stored by reference.
	 */
	private List<Column> columns;
	
	public static final String COL_SKIN_LIGHT="light";
	
	
	/**
	 * Empty body, so neither build overload changes any state.
	 */
	public void build(String[][] data){}
	
	public void build(List<Column> columns){}
	
	public String getSkin() {
		return skin;
	}
	public void setSkin(String skin) {
		this.skin = skin;
	}
	public boolean isEnableLightmouseNavigation() {
		return enableLightmouseNavigation;
	}
	public void setEnableLightmouseNavigation(boolean enableLightmouseNavigation) {
		this.enableLightmouseNavigation = enableLightmouseNavigation;
	}
	public boolean isEnableDragAndDrop() {
		return enableDragAndDrop;
	}
	public void setEnableDragAndDrop(boolean enableDragAndDrop) {
		this.enableDragAndDrop = enableDragAndDrop;
	}

	public List<Column> getColumns() {
		return columns;
	}

	public void setColumns(List<Column> columns) {
		this.columns = columns;
	}
	
	
	
}
