/*
 * Tests tree queries over the Column entity and XmlUtil, which nests rows or Node lists as item
 * elements under a tree element with id 0. Rows are Object arrays, and entity names that are not
 * identifiers raise IllegalArgumentException.
 */
package com.fensatia.common.core.web.ui.tree;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.fensatia.common.core.TestContext;
import com.fensatia.common.core.web.ui.Node;

public class TreeServiceImplTest {

	private final TreeService service = (TreeService) TestContext.bean("treeService");

	/**
	 * Joins Arrays.toString of each row so a whole result can be checked as one string; each
	 * element must be an Object array.
	 */
	private static String rows(List<?> rows) {
		StringBuffer sb = new StringBuffer();
		for (Object row : rows) {
			sb.append(Arrays.toString((Object[]) row));
		}
		return sb.toString();
	}

	@Test
	public void siteNameById() {
		assertEquals("主站", service.findSiteNameByid("s1"));
		assertEquals("", service.findSiteNameByid("none"));
	}

	@Test
	public void subTreeOfTheTopLevelAndOfANode() {
		assertEquals("[1, 新闻, news.do, false]", rows(service.findSubTreeByPid("Column", "0")));
		// deleted columns are left out, the rest by orders descending
		assertEquals("[3, 国内, null, false][7, 国际, null, false][9, 专题, null, false]",
				rows(service.findSubTreeByPid("Column", "1")));
	}

	@Test
	public void wholeTreeWithAndWithoutChecked() {
		List<?> tree = service.findTree("Column", false);
		assertEquals(7, tree.size());
		assertEquals("[1, null, 新闻, news.do]", Arrays.toString((Object[]) tree.get(0)));
		// Passing true appends a boolean to each row, false here for column 1.
		assertEquals("[1, null, 新闻, news.do, false]", Arrays.toString((Object[]) service.findTree("Column", true).get(0)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void entityNameMustBeAnIdentifier() {
		// An entity name carrying extra HQL must raise IllegalArgumentException instead of
		// reaching a query.
		service.findSubTreeByPid("Column c where 1=1 or c", "0");
	}

	@Test
	public void rowsForAGivenHqlAsXml() {
		List list = service.findDataByPid(
				"select obj.id,obj.name,obj.linkAddress,obj.parent.id from Column obj where obj.id in ('1','3','5','7') order by orders DESC");
		assertEquals(4, list.size());
		// list2Xml reads rows as id, name, link and parent id, nests each item under its parent's
		// item, adds userdata only for a non-null link, and self-closes childless items.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><tree id=\"0\">"
				+ "<item id=\"1\" text=\"新闻\"><userdata name=\"file\"><![CDATA[news.do]]></userdata>"
				+ "<item id=\"3\" text=\"国内\"><item id=\"5\" text=\"本地\"><userdata name=\"file\"><![CDATA[local.do]]></userdata></item></item>"
				+ "<item id=\"7\" text=\"国际\"/></item></tree>", new XmlUtil().list2Xml(list));
	}

	private static Node node(String id, String pid) {
		Node node = new Node();
		node.setId(id);
		node.setName("N" + id);
		node.setPid(pid);
		node.setLinkaddress("");
		return node;
	}

	@Test
	public void textIdsEmptyParentsAndRootChildrenAsXml() {
		String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><tree id=\"0\">";
		// Ids need not be numeric, and an empty link gets no userdata.
		List<Object[]> rows = Arrays.asList(new Object[] { "a", "A", "", "" }, new Object[] { "b", "B", "", "a" });
		assertEquals(head + "<item id=\"a\" text=\"A\"><item id=\"b\" text=\"B\"/></item></tree>", new XmlUtil().list2Xml(rows));
		// list2XmlTree places parent 0 under the root; node 3, with a null parent, is left out.
		assertEquals(head + "<item id=\"1\" text=\"N1\"><item id=\"2\" text=\"N2\"/></item></tree>",
				new XmlUtil().list2XmlTree(Arrays.asList(node("1", "0"), node("2", "1"), node("3", null))));
	}
}
