/*
 * Wraps a dom4j Document loaded from a file path or an input stream, and reads or edits it through
 * XPath. Instances come only from the two getInstance factories. The path-based factory checks
 * FileUtil.isExist first and remembers the path so save() can write back there. A stream-based
 * instance has no path and must be saved with save(String). Parse and write failures are rethrown
 * as RuntimeException.
 */
package com.fensatia.common.core.util;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class XmlUtil {
	private static final Logger log = Logger.getLogger(XmlUtil.class);
	private Document document = null;
	private String xmlPath;

	private XmlUtil(InputStream is) {
		readDocument(is);
	}

	private XmlUtil(String xmlPath) {
		this.xmlPath = xmlPath;
		readDocument(xmlPath);
	}

	/**
	 * 创建不加载外部实体的SAXReader
	 */
	private static SAXReader createReader() {
		SAXReader saxReader = new SAXReader();
		try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// setFeature stops at the first unsupported feature, so the features after it are not
			// set, and the reader is still returned.
			log.debug("configure xml reader error：", e);
		}
		return saxReader;
	}

	private void readDocument(InputStream is) {
		SAXReader saxReader = createReader();
		try {
			document = saxReader.read(is);
		} catch (DocumentException e) {
			throw new RuntimeException("read xml error", e);
		}
	}

	private void readDocument(String xmlPath) {
		SAXReader saxReader = createReader();
		try {
			document = saxReader.read(xmlPath);

		} catch (DocumentException e) {
			throw new RuntimeException("read xml error：" + xmlPath, e);
		}
	}

	public static XmlUtil getInstance(String xmlPath) {
		if (!FileUtil.isExist(xmlPath)) {
			log.debug("create XMLUtil failed,invalid path:" + xmlPath);
			throw new RuntimeException("create XMLUtil failed,invalid path:"
					+ xmlPath);
		}
		return new XmlUtil(xmlPath);
	}

	public static XmlUtil getInstance(InputStream is) {
		return new XmlUtil(is);
	}

	public Node getNode(String xpath) {
		return document.selectSingleNode(xpath);
	}

	/**
	 * 取节点的文本
	 * 
	 * @param xpath
	 *            String
	 * @return String
	 */
	public String getNodeText(String xpath) {
		// A missing node gives an empty string, not null.
		String nodeText = "";
		Node node = document.selectSingleNode(xpath);
		if (node != null) {
			nodeText = node.getText();
		}
		return nodeText;
	}

	/**
	 * 设置节点文本
	 * 
	 * @param xpath
	 *            String
	 * @param text
	 *            String
	 */
	public void setNodeText(String xpath, String text) {
		Node node = document.selectSingleNode(xpath);
		if (node != null) {
			node.setText(text);
		}
		// Writes the file on every call, even when no node matched; on a stream-based instance
		// this throws because no path is set.
		save();
	}

	public void setNodeCDATAText(String xpath, String text) {
		// The XPath must select an element, since a missing node or a non-element throws. Unlike
		// setNodeText, this does not save, so call save afterwards.
		Element e = (Element) document.selectSingleNode(xpath);
		e.setText("");
		e.addCDATA(text);
	}

	public void save() {
		save(xmlPath);
	}

	public void save(String xmlPath) {
		if (xmlPath == null) {
			throw new RuntimeException("wrtie xml error: xmlPath is null");
		}
		XMLWriter out = null;
		try {
			// The file is overwritten with the whole document.
			out = new XMLWriter(new FileOutputStream(xmlPath));
			out.write(document);
			out.close();
			// Nulling after a successful close keeps the finally block from closing it again; on
			// failure the finally block still closes the writer.
			out = null;
		} catch (Exception e) {
			throw new RuntimeException("write xml error: " + xmlPath, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					log.debug("close xml error: ", e);
				}
			}
		}
	}

	public static void main(String[] args) {
		// Reads a configuration file, prints two node texts, replaces one with a CDATA section and
		// saves the result to a new file.
		XmlUtil xmlUtil = XmlUtil.getInstance("c:/proxoolconf.xml");
		System.out
				.println(xmlUtil
						.getNodeText("/something-else-entirely/proxool/driver-class"));
		XmlUtil xmlUtil2 = XmlUtil.getInstance("c:/proxoolconf.xml");
		System.out
				.println(xmlUtil2
						.getNodeText("/something-else-entirely/proxool/driver-properties/property"));

		xmlUtil.setNodeCDATAText(
				"/something-else-entirely/proxool/driver-class", "在哪里因");
		System.out.println(xmlUtil
				.getNodeText("/something-else-entirely/proxool/driver-class"));

		xmlUtil.save("c:/ss.xml");
	}

}
