package com.fensatia.common.core.web;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Struts form for a single upload. title and myfile override the GeneralForm accessors, so code
 * that works with a GeneralForm reads these fields.
 */
public class FileUploadForm extends GeneralForm {

	private String title;

	/**
	 * The Struts upload handle bound from the multipart request.
	 */
	private FormFile myfile;

	/**
	 * Held as an int, so the largest size it can store is Integer.MAX_VALUE bytes (2147483647).
	 */
	private int fileSize;

	private String fileName;

	private String suffixName;

	private String message;

	/**
	 * to get title.
	 * 
	 * @return title String
	 */
	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * to set title.
	 * 
	 * @param title
	 *            the title to set
	 */
	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * to get myfile.
	 * 
	 * @return myfile FormFile
	 */
	@Override
	public FormFile getMyfile() {
		return myfile;
	}

	/**
	 * to set myfile.
	 * 
	 * @param myfile
	 *            the myfile to set
	 */
	@Override
	public void setMyfile(FormFile myfile) {
		this.myfile = myfile;
	}

	/**
	 * to get fileSize.
	 * 
	 * @return fileSize int
	 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * to set fileSize.
	 * 
	 * @param fileSize
	 *            the fileSize to set
	 */
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * to get fileName.
	 * 
	 * @return fileName String
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * to set fileName.
	 * 
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * to get suffixName.
	 * 
	 * @return suffixName String
	 */
	public String getSuffixName() {
		return suffixName;
	}

	/**
	 * to set suffixName.
	 * 
	 * @param suffixName
	 *            the suffixName to set
	 */
	public void setSuffixName(String suffixName) {
		this.suffixName = suffixName;
	}

	/**
	 * to get message.
	 * 
	 * @return message String
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * to set message.
	 * 
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Adds no checks of its own, so upload fields reach the action unvalidated by this form.
	 */
	@Override
	protected void validateData(ActionMapping mapping,
			HttpServletRequest request) {

	}

}
