/*
 * Serializable bean for one tree node: id, display name, level, parent id and link address. Nodes
 * are linked only by matching one node's pid string against another node's id.
 */
package com.fensatia.common.core.web.ui;

import java.io.Serializable;

/**
 * 数据结构BEAN
 */
public class Node implements Serializable {

	/**
	 * Fixed serial version, so serialized nodes stay readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 6870866843592547603L;
	
	private String id;//id
	private String name;//节点名称
	private int level; //层级，layer
	private String pid;  //父节点id
	private String linkaddress;//链接地址
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getLinkaddress() {
		return linkaddress;
	}
	public void setLinkaddress(String linkaddress) {
		this.linkaddress = linkaddress;
	}

}
