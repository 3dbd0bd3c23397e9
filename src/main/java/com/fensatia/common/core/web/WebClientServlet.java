/*
 * Servlet entry point for shared web functions; GET is handled the same way as POST. doPost reads
 * its inputs from request attributes, builds a URL-encoded download name and, when the action code
 * is "download", streams the file through WebClientUtil.downloadFile. Any other code leaves an
 * empty text/html response.
 */
package com.fensatia.common.core.web;

import com.fensatia.common.core.util.FileUtil;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 *  <p> Description : Web服务端公共功能处理Servlet 
 */
public class WebClientServlet extends HttpServlet  {

	private static final long serialVersionUID = -7940490541417554984L;
	private final Logger logger=Logger.getLogger(WebClientServlet.class);
	
	/** 处理动作的方法名 */
	public static final String DEAL_CODE = "dealCode";
	
	/**  文件下载 */
	public static final String DEAL_CODE_DOWNLOAD = "download";
	
	/** 下载文件的路径 */
	public static final String DEAL_CODE_DOWNLOAD_FILEPATH = "filePath";
	
	/** 下载文件保存成本地的文件名 */
	public static final String DEAL_CODE_DOWNLOAD_LOCALNAME = "localName";
	
	/** 下载文件成功后文件存放的字符集 */
	public static final String DEAL_CODE_DOWNLOAD_CHARSET = "charset";
		
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/html;charset=UTF-8");
		
		// Values come from request attributes, not query parameters, so a component forwarding
		// here must set them first; the download name is built before the action code is checked.
		String dealCode = (String)request.getAttribute(DEAL_CODE);
		// 首先获取下载文件的路径
		String filePath = (String)request.getAttribute(DEAL_CODE_DOWNLOAD_FILEPATH);
		// 下载成本地文件的文件名
		String localName = URLEncoder.encode((String)request.getAttribute(DEAL_CODE_DOWNLOAD_LOCALNAME) + "." + FileUtil.getSuffix(filePath),"utf-8");
		// 文件存放的字符集
		String charset = (String)request.getAttribute(DEAL_CODE_DOWNLOAD_CHARSET);

		if (dealCode.equals(DEAL_CODE_DOWNLOAD))
		{
			logger.debug("download file :"+ "filePath=" + filePath +",localName=" + localName + ",charset=" + charset);	
			// 下载文件
			WebClientUtil.downloadFile(filePath, localName, response, charset);
		}
	}
}
