package com.fensatia.common.core.web.ui.tree;

import com.fensatia.common.core.web.ui.Node;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * XML转换工具
 * 
 */
public class XmlUtil {

	/**
	 * 转换树形结构的XML
	 * 
	 * @param list
	 * @return
	 */
	public String list2Xml(List<Object[]> list) {
		String xml = "";
		Document doc = DocumentHelper.createDocument();
		Element tree = doc.addElement("tree"); // 根目录树形结构
		tree.addAttribute("id", "0");

		for (Object[] obj : list) {
			Element item = null;
			// A row whose pid is null or empty is top level.
			if (String.valueOf(obj[3]).equals("null") || String.valueOf(obj[3]).equals("")) { // 如果当前节点为根目录树结构
				item = tree.addElement("item");
				item.addAttribute("id", String.valueOf(obj[0]));// id
				item.addAttribute("text", String.valueOf(obj[1]));// name
				String linkAddress = String.valueOf(obj[2]); // 链接地址
				if (!(linkAddress.equals("") || linkAddress.equals("null"))) {
					Element userdata = item.addElement("userdata");
					userdata.addAttribute("name", "file");
					// 添加文本域
					userdata.addCDATA(linkAddress);
				}
				// Ids are compared as text, so they need not be numbers.
				appendChildren(String.valueOf(obj[0]), item, list);
			}
		}
		// Line breaks are removed so the XML comes out as one line.
		xml = doc.asXML().replaceAll("\n", "");
		return xml;
	}

	/**
	 * 根据父ID获取子树
	 * 
	 * @param pid
	 * @param element
	 * @param list
	 * @return
	 */
	private String appendChildren(String pid, Element element, List<Object[]> list) {
		String temp = "";
		for (Object[] obj : list) {
			Element item = null;
			if (!(String.valueOf(obj[3]).equals("null") || String.valueOf(obj[3]).equals(""))) {
				// Each call scans the whole list, so building a tree of n rows costs about n×n
				// comparisons.
				if (String.valueOf(obj[3]).equals(pid)) {
					item = element.addElement("item");
					item.addAttribute("id", String.valueOf(obj[0]));
					item.addAttribute("text", String.valueOf(obj[1]));
					String linkAddress = String.valueOf(obj[2]);
					if (!(linkAddress.equals("") || linkAddress.equals("null"))) {
						Element userdata = item.addElement("userdata");
						userdata.addAttribute("name", "file");
						userdata.addCDATA(linkAddress);
					}
					// A row whose id equals its own pid, or any cycle, recurses without end.
					appendChildren(String.valueOf(obj[0]), item, list);
				}
			}
		}
		// Always returns an empty string; the result is built in the element passed in.
		return temp;
	}

	/**
	 * 通过遍历树实体获得xml
	 * 
	 * @param nodelist
	 * @return
	 */
	public String list2XmlTree(List<Node> nodelist) {
		String xml = "";
		Document doc = DocumentHelper.createDocument();
		Element tree = doc.addElement("tree"); // 根目录树形结构
		tree.addAttribute("id", "0");

		for (Node node : nodelist) {
			Element item = null;
			String pid = node.getPid();
			// A node whose pid is "0", the id of the tree itself, starts a branch.
			if (pid != null && pid.equals("0")) {
				item = tree.addElement("item");
				item.addAttribute("id", String.valueOf(node.getId()));
				item.addAttribute("text", node.getName());
				String linkAddress = node.getLinkaddress();
				if (!(linkAddress == null || linkAddress.equals("") || linkAddress.equals("null"))) {
					Element userdata = item.addElement("userdata");
					userdata.addAttribute("name", "file");
					userdata.addCDATA(linkAddress);
				}
				// That node's children are the ones whose pid is its id.
				appendNodeChildren(node.getId(), item, nodelist);
			}
		}
		xml = doc.asXML().replaceAll("\n", "");
		return xml;
	}

	/**
	 * 根据id获取线下的子节点
	 * 
	 * @param pid
	 * @param element
	 * @param list
	 * @return
	 */
	private String appendNodeChildren(String pid, Element element, List<Node> list) {
		String temp = "";
		for (Node node : list) {
			Element item = null;
			// A node with a null pid is no one's child.
			if (pid.equals(node.getPid())) {
				item = element.addElement("item");
				item.addAttribute("id", String.valueOf(node.getId()));
				item.addAttribute("text", node.getName());
				String linkAddress = node.getLinkaddress();
				if (!(linkAddress == null || linkAddress.equals("") || linkAddress.equals("null"))) {
					Element userdata = item.addElement("userdata");
					userdata.addAttribute("name", "file");
					userdata.addCDATA(linkAddress);
				}
				// A node whose pid equals its own id recurses without end.
				appendNodeChildren(node.getId(), item, list);
			}
		}
		return temp;

	}

}
