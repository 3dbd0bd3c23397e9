package com.fensatia.common.core.dao;

import java.io.Serializable;
import java.util.Date;

/** An entity of the calling application's, mapped with its named queries in Note.hbm.xml. */
public class Note implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;

	public String title;

	/**
	 * Defaults to 0 so new notes satisfy the "deleted = 0" queries.
	 */
	public Integer deleted = 0;

	public Date createTime;

	/**
	 * Defaults to now; tests that compare it set it explicitly.
	 */
	public Date updated = new Date();

	public Note() {
	}

	public Note(String id, String title, Date createTime) {
		this.id = id;
		this.title = title;
		this.createTime = createTime;
	}
}
