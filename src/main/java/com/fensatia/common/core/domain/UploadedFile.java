/*
 * A plain holder for an upload's size, original name, suffix and changed name, each with a getter
 * and setter and no checks.
 */
package com.fensatia.common.core.domain;

public class UploadedFile {

	private static final long serialVersionUID = -2646318712019848224L;

	/**
	 * Declared as int, so a size above 2,147,483,647 cannot be stored here, and no unit is fixed
	 * by this class.
	 */
	private int fileSize;
	
	private String fileName;

	private String suffixName;
	
	private String changefileName;

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSuffixName() {
		return suffixName;
	}

	public void setSuffixName(String suffixName) {
		this.suffixName = suffixName;
	}

	public String getChangefileName() {
		return changefileName;
	}

	public void setChangefileName(String changefileName) {
		this.changefileName = changefileName;
	}

}
