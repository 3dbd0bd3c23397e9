/*
 * Struts action that passes the submitted FileUploadForm to WebClientUtil.uploadFile with a
 * 1,048,576-byte (1 MiB) limit and an empty save path, then forwards to the success mapping.
 */
package com.fensatia.common.core.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FileUploadAction extends Action {

	/**
	 * 记入日志
	 */
	private final Logger logger = Logger.getLogger(FileUploadAction.class);

	/**
	 * 事件响应
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// 文件保存目录路径
		String savePath = "";

		// 文件大小 1M
		long fileSize = 1048576;
		// The cast fails if the mapping binds another form type; exceptions from the upload
		// propagate to Struts.
		FileUploadForm fileUploadForm = (FileUploadForm) form;

		WebClientUtil.uploadFile(fileUploadForm, savePath, fileSize);
		logger.info("upload file success.");
		return mapping.findForward("success");

	}
}
