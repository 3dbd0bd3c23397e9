/*
 * Static helpers for Struts uploads, file downloads and cache-busting URLs. uploadFile walks the
 * multipart file elements of a GeneralForm, writes each non-blank file under desDir with a
 * generated name, checks zip uploads by opening them, and reports progress through the form's info
 * message. downloadFile streams a file to the response as an attachment. getUrlSuffixRandom gives
 * a random query fragment.
 */
package com.fensatia.common.core.web;

import com.fensatia.common.core.domain.UploadedFile;
import com.fensatia.common.core.util.FileUtil;
import com.fensatia.common.core.util.IDFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipException;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * <br>描    述：Web客户端公用方法
 */
public class WebClientUtil {
	private static final Logger logger=Logger.getLogger(WebClientUtil.class);
	
	private WebClientUtil(){
	}
	
	/**
	 * 上传文件列表
	 */
	public static List uploadFile(ActionForm myform,String desDir,long proofSize)
	throws Exception{
		// The cast requires a GeneralForm subclass, and the file elements come from the multipart
		// handler Struts attaches for multipart requests.
		GeneralForm form = (GeneralForm) myform;
		Hashtable file = form.getMultipartRequestHandler().getFileElements();
		List files = new ArrayList();
		UploadedFile ufile = null;
		Iterator i = file.keySet().iterator();
		// flag counts every element visited, skipped ones included, and becomes part of the stored
		// name; discountFlag counts blank names, and the empty-upload message is set only when
		// every element is blank.
		int flag = 0;
		int discountFlag = 0;
		byte filecontent[];
		while(i.hasNext()){
			
			//刚开始初始化变量
			filecontent = null;
			flag =flag + 1;
			ufile = new UploadedFile();
			FormFile formfile = (FormFile) file.get(i.next());
			
			String strTempFile = formfile.getFileName().trim();
			//去掉空文件
			if(strTempFile.equals("")){
				discountFlag = discountFlag +1;
				if(discountFlag == file.size()){
					//所有文件未选择则不获取附件
					logger.info("\u4e0a\u4f20\u6587\u4ef6\u4e0d\u80fd\u4e3a\u7a7a,\u8bf7\u9009\u62e9\u4e0a\u4f20\u6587\u4ef6!");
					form.setInfoMessage("\u4e0a\u4f20\u6587\u4ef6\u4e0d\u80fd\u4e3a\u7a7a,\u8bf7\u9009\u62e9\u4e0a\u4f20\u6587\u4ef6!");
				}
				continue;
			}
			
			logger.debug("formfile.getFileSize()======================"+formfile.getFileSize());
			// getFileSize is compared directly with proofSize; an oversized file is not written,
			// but an empty UploadedFile is still added as its entry in the result.
			if(formfile.getFileSize() > proofSize){
				form.setInfoMessage("\u4e0a\u4f20\u6587\u4ef6\u5927\u5c0f\u4e0d\u80fd\u8d85\u8fc7"+ proofSize +"K");
				files.add(ufile);
				continue;				
			}
			logger.info("upload file : " + formfile.getFileName());
			String name = strTempFile;
			String suffixName = FileUtil.getSuffix(name);
			int filesize = formfile.getFileSize();
			// The stored name is the generated id, the visit counter and the original suffix: an
			// id "A1" on the third element with suffix "doc" gives "A13.doc".
			String uploadfilename = IDFactory.getId()+ flag +"."
					+ suffixName;
			filecontent = formfile.getFileData();
			// The whole file is loaded into memory by getFileData and written in one call; an
			// exception while writing propagates out of uploadFile.
			FileOutputStream fileOutput = new FileOutputStream(
									desDir + File.separator + uploadfilename);
			
			
			fileOutput.write(filecontent);
			fileOutput.flush();
			fileOutput.close();
			
			logger.info("Upload:\u9644\u4ef6\u4e0a\u4f20\u6210\u529f");
			ufile.setFileSize(filesize);
			ufile.setFileName(name);
			ufile.setChangefileName(uploadfilename);
			ufile.setSuffixName(suffixName);
			
			// 判断ZIP是否为空的文件夹或空文件
			if(suffixName.equals("zip")){
				try {
					
					String temp=desDir+File.separator+uploadfilename;
					//兼容Linux的目录分隔符
					String str=temp.replace("\\",File.separator);
					logger.debug("str==========================" + str);
					ZipFile zipFile = new ZipFile(str,"GBK");
					//遍历压缩包里的每一个条目
					Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipFile.getEntries();
					ZipEntry entry = null;
					while (entries.hasMoreElements()) {	               	     
						entry = entries.nextElement();
					}
					zipFile.close();
					
				} catch (ZipException e) {
					logger.debug(e);
					// 判断是空zip文件异常则不添加
					if(e.getMessage().equals("archive is not a ZIP archive")){
						form.setInfoMessage("\u4e0d\u80fd\u4e0a\u4f20\u7a7a\u7684zip\u6587\u4ef6\uff01");
						// 本次已写入的文件连同空zip一并删除
						for (Object done : files) {
							new File(desDir + File.separator + ((UploadedFile) done).getChangefileName()).delete();
						}
						new File(desDir + File.separator + uploadfilename).delete();
						return new ArrayList();						
					}
			     } catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			files.add(ufile);
			// Each success overwrites any earlier message from this call, so after a mixed batch
			// the form shows whichever message was set last.
			form.setInfoMessage("\u9644\u4ef6\u4e0a\u4f20\u6210\u529f");
		}
		return files;
	}
	
	/**
	 * 下载指定文件
	 * @param filePath:文件路径
	 * @param localName:下载到本地的文件名
	 * @param response
	 * @param charset:响应的字符集
	 */
	public static void downloadFile(String filePath, String localName, HttpServletResponse response, String charset)
	{
		// A missing file gets a 404 status and no body; otherwise the headers are set before any
		// body byte, since they cannot change once the response is committed.
		if(!FileUtil.isExist(filePath))
		{
			logger.debug("downfile error: file is not exist");
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		
		response.setContentType("application/octet-stream");
		response.setCharacterEncoding(charset);
		// localName goes between the quotes as given, so callers pass it already encoded, as
		// WebClientServlet does.
		response.setHeader("Content-Disposition", "attachment; filename=\"" + localName + "\"");
		
		byte[] buffer = new byte[1024];
		BufferedOutputStream out = null;
		BufferedInputStream in = null;
		int length = -1;
		try
		{
			out = new BufferedOutputStream(response.getOutputStream());
			in = new BufferedInputStream(new FileInputStream(filePath));
			// read returns -1 only at end of stream, so the loop copies chunks of up to 1024 bytes
			// until then.
			while((length = in.read(buffer, 0, 1024)) > -1)
			{
				out.write(buffer, 0, length);
			}
			response.flushBuffer();
		}
		catch(Exception e)
		{
			logger.error("downfile error: ", e);
			// If bytes were already sent, the response may be committed, and this status can then
			// no longer take effect.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		finally
		{
			try
			{
				if(in != null)
				{
					in.close();
				}
				if(out != null)
				{
					out.close();
				}
			}
			catch(Exception e)
			{
				logger.debug("downfile error: ", e);
			}
			
		}
	}
	/**
	 * 生成防止缓存的URL后缀:rs=xx
	 * @return
	 */
	public static String getUrlSuffixRandom(){
		// The value is 0 to 9999 from a new Random, for example "rs=4821"; it makes URLs differ
		// between requests but does not guarantee distinct values.
		return new StringBuffer().append("rs=").append(new Random().nextInt(10000)).toString();
	}
	
}
