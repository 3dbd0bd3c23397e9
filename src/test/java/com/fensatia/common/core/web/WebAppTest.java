/*
 * Starts the web application from src/main/webapp in an embedded Jetty on a free port and calls
 * its pages over HTTP. start runs once before all tests: it fills the database through the
 * dataSource bean, enables JSP compilation and records the base URL. stop shuts the server down
 * after the last test. The upload tests post a hand-built multipart body, find the saved files by
 * comparing the listing of the filesystem root before and after each request, and delete any new
 * entry.
 */
package com.fensatia.common.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Scanner;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fensatia.common.core.TestContext;

/** The web app as Jetty deploys it from src/main/webapp, at /ccms. */
public class WebAppTest {

	private static Server server;

	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		TestContext.bean("dataSource"); // fills the database
		// Port 0 lets the system choose a free port, which is read back from the connector below.
		server = new Server(0);
		WebAppContext app = new WebAppContext("src/main/webapp", "/ccms");
		// With parent loader priority, the webapp loads classes from the test's classpath first.
		app.setParentLoaderPriority(true);
		// The Jasper initializer and its starter bean are what let Jetty compile the JSP pages.
		app.setAttribute("org.eclipse.jetty.containerInitializers",
				Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		app.addBean(new org.eclipse.jetty.annotations.ServletContainerInitializersStarter(app), true);
		server.setHandler(app);
		server.start();
		// A failed deployment stops the whole class here instead of failing in each test.
		assertTrue(app.isAvailable());
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/ccms/";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static String read(HttpURLConnection connection) throws Exception {
		// Any status other than 200 fails before the body is read.
		assertEquals(200, connection.getResponseCode());
		InputStream in = connection.getInputStream();
		// The \A delimiter makes next return the whole stream as one token.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void treeDataPageAnswersTheChildrenOfANode() throws Exception {
		String json = read((HttpURLConnection) new URL(base + "main/get_treedata.jsp?classname=Column&treeId=3&checkbox=false")
				.openConnection());
		assertTrue(json, json.trim().matches("\\[\\{id:'5',text:'\\\\u672C\\\\u5730',url:'local.do&rs=\\d+',leaf:true}]"));
	}

	/** Posts one file field to upload.do; returns the page and the names of the files saved. */
	private static String upload(String filename, byte[] content, List<String> saved) throws Exception {
		// Listing the root before the post lets any file that the upload writes there be found
		// afterwards.
		Set<String> before = new HashSet<String>(Arrays.asList(new File("/").list()));
		HttpURLConnection post = (HttpURLConnection) new URL(base + "upload.do").openConnection();
		post.setDoOutput(true);
		// The boundary XyZ must match the delimiters written below, and the closing delimiter ends
		// with two dashes.
		post.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		OutputStream out = post.getOutputStream();
		out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"myfile\"; filename=\"" + filename + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		out.write(content);
		out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
		out.close();
		String page = read(post);
		for (String name : new File("/").list()) {
			if (!before.contains(name)) {
				saved.add(name);
				// Each new file is deleted at once, so the next upload starts from the same
				// listing.
				new File("/", name).delete();
			}
		}
		return page;
	}

	@Test
	public void uploadFormPostsAFileToTheUploadAction() throws Exception {
		assertTrue(read((HttpURLConnection) new URL(base + "upload.jsp").openConnection()).contains("upload.do"));
		List<String> saved = new ArrayList<String>();
		String page = upload("hello.txt", "hello".getBytes("UTF-8"), saved);
		assertTrue(page, page.contains("<p>附件上传成功</p>"));
		assertEquals(1, saved.size());
		// The saved name ends in 1.txt rather than hello.txt, so the uploaded name is not kept.
		assertTrue(saved.get(0), saved.get(0).endsWith("1.txt"));
	}

	@Test
	public void uploadRefusesAFileOverTheLimitAndSkipsAnEmptyField() throws Exception {
		List<String> saved = new ArrayList<String>();
		// 1048577 bytes is one byte over 1048576, the limit that appears in the message.
		String page = upload("big.txt", new byte[1048577], saved);
		assertTrue(page, page.contains("<p>上传文件大小不能超过1048576K</p>"));
		// An empty filename with empty content gets the empty-field message, and neither post
		// leaves a file behind.
		assertTrue(upload("", new byte[0], saved).contains("<p>上传文件不能为空,请选择上传文件!</p>"));
		assertEquals(0, saved.size());
	}

	@Test
	public void uploadRefusesAnEmptyZip() throws Exception {
		List<String> saved = new ArrayList<String>();
		String page = upload("empty.zip", new byte[0], saved);
		// A .zip with no bytes is refused with a message of its own.
		assertTrue(page, page.contains("<p>不能上传空的zip文件！</p>"));
	}
}
