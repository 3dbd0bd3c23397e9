/*
 * Checks that the servlet, steered only by request attributes, streams a file as a named
 * octet-stream attachment and answers 404 once the file is gone.
 */
package com.fensatia.common.core.web;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class WebClientServletTest {

	@Test
	public void downloadSendsTheFileAsAnAttachment() throws Exception {
		File file = File.createTempFile("report", ".csv");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write("a,b\n1,2\n".getBytes("UTF-8"));
		out.close();

		// what an action sets before it forwards to the servlet
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ccms/webClient");
		request.setAttribute(WebClientServlet.DEAL_CODE, WebClientServlet.DEAL_CODE_DOWNLOAD);
		request.setAttribute(WebClientServlet.DEAL_CODE_DOWNLOAD_FILEPATH, file.getPath());
		request.setAttribute(WebClientServlet.DEAL_CODE_DOWNLOAD_LOCALNAME, "报表");
		request.setAttribute(WebClientServlet.DEAL_CODE_DOWNLOAD_CHARSET, "UTF-8");
		MockHttpServletResponse response = new MockHttpServletResponse();
		new WebClientServlet().service(request, response);

		assertEquals("a,b\n1,2\n", response.getContentAsString());
		// The local name is expected percent-encoded in the given charset, with the temp file's
		// .csv extension appended.
		assertEquals("attachment; filename=\"%E6%8A%A5%E8%A1%A8.csv\"", response.getHeader("Content-Disposition"));
		// Only the media type is compared, since a charset parameter may follow the semicolon.
		assertEquals("application/octet-stream", response.getContentType().split(";")[0]);

		file.delete();
		// A fresh response keeps the first body and headers out of the missing-file check.
		response = new MockHttpServletResponse();
		new WebClientServlet().service(request, response);
		assertEquals(404, response.getStatus());
	}
}
