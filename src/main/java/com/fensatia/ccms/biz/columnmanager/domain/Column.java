/*
 * Plain serializable bean for one column node in a site's tree. It keeps both the parent object
 * and the parent's id, and only id and parent have getters here.
 */
package com.fensatia.ccms.biz.columnmanager.domain;

import java.io.Serializable;
import java.util.Map;

/**
 * 栏目：站点下的树形节点，由Hibernate按字段映射（com/fensatia/ccms/conf/ccms.hbm.xml）
 */
public class Column implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String linkAddress;

	private Boolean leaf;

	private Integer deleted;

	private Integer orders;

	private Column parent;

	private String pid;

	private Boolean checked;

	private Map site;

	private Map creator;

	public String getId() {
		return id;
	}

	public Column getParent() {
		return parent;
	}
}
