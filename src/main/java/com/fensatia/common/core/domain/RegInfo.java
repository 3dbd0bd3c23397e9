/*
 * A plain holder for six registration fields, each a String with a getter and setter and no
 * checks. Counts and dates are stored as text, so callers must parse them and handle null or
 * non-numeric values themselves.
 */
package com.fensatia.common.core.domain;

public class RegInfo {

	private String version;

	private String regCode;

	private String siteCount;

	private String dateMax;

	private String registDate;

	private String columnCount;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getRegCode() {
		return regCode;
	}

	public void setRegCode(String regCode) {
		this.regCode = regCode;
	}

	public String getSiteCount() {
		return siteCount;
	}

	public void setSiteCount(String siteCount) {
		this.siteCount = siteCount;
	}

	public String getDateMax() {
		return dateMax;
	}

	public void setDateMax(String dateMax) {
		this.dateMax = dateMax;
	}

	public String getRegistDate() {
		return registDate;
	}

	public void setRegistDate(String registDate) {
		this.registDate = registDate;
	}

	public String getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(String columnCount) {
		this.columnCount = columnCount;
	}

}
