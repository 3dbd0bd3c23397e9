/*
 * Renders the tree tags through TestContext and checks their output. The cases are: nothing
 * without a login; Ext trees whose nodes load from get_treedata.jsp; dhtmlx trees loaded from an
 * XML path; the JSON children of a column node; the whole column tree as XML; TreeBak's item URLs;
 * and TreeCheckBox's grouping by site. In data.sql, node 1 has children 3 and 9, 3 contains 5, and
 * 9 contains 10.
 */
package com.fensatia.common.core.tld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.fensatia.common.core.TestContext;
import com.fensatia.common.core.exception.TaglabException;
import com.fensatia.common.core.web.ui.Node;

public class TreeTagsTest {

	@Test
	public void treeWritesNothingWithoutALogin() throws Exception {
		Tree tree = new Tree();
		tree.setClassname("Column");
		// A bare session lacks the attributes that loggedIn sets, and both tags then write
		// nothing.
		assertEquals("", TestContext.render(tree, new MockHttpSession(TestContext.SERVLET_CONTEXT)));
		TreeNew treeNew = new TreeNew();
		treeNew.setClassname("Column");
		assertEquals("", TestContext.render(treeNew, new MockHttpSession(TestContext.SERVLET_CONTEXT)));
	}

	@Test
	public void treeLoadsTheTreeDataPageUnderTheSitesName() throws Exception {
		Tree tree = new Tree();
		tree.setClassname("Column");
		tree.setUnique("A");
		String html = TestContext.render(tree, TestContext.loggedIn());
		// The root node has id 0, and its text is the name of site s1.
		assertTrue(html, html.contains("new Ext.tree.AsyncTreeNode({\t\tid : '0',\t\ttext : '主站 '"));
		// Child nodes load from main/get_treedata.jsp with the class name, checkbox flag and node
		// id; slashes are escaped as \/.
		assertTrue(html, html.contains("main\\/get_treedata.jsp?classname=Column&checkbox=false&treeId=0'"));
		// With checkbox left at its default of false, no check listener is written.
		assertFalse(html, html.contains("checkchange"));
	}

	@Test
	public void treeNewAddsCheckListenersWithCheckboxTrue() throws Exception {
		TreeNew tree = new TreeNew();
		tree.setClassname("Column");
		tree.setUnique("B");
		tree.setCheckbox("true");
		String html = TestContext.render(tree, TestContext.loggedIn());
		assertTrue(html, html.contains("/ccms/main/get_treedata.jsp?classname=Column&checkbox=true&treeId=0"));
		// checkbox true gives each node checked : false and adds a checkchange handler to the tree
		// variable named with suffix B.
		assertTrue(html, html.contains(",checked : false"));
		assertTrue(html, html.contains("treeB.on(\"checkchange\""));
	}

	@Test
	public void xmlpathGivesADhtmlxTree() throws Exception {
		Tree tree = new Tree();
		// An xmlpath switches both tags to a dhtmlx tree in div tree-div plus the suffix, loaded
		// from that path.
		tree.setXmlpath("tree.xml");
		tree.setUnique("C");
		TreeNew treeNew = new TreeNew();
		treeNew.setXmlpath("tree.xml");
		treeNew.setUnique("C");
		for (String html : new String[] { TestContext.render(tree, TestContext.loggedIn()),
				TestContext.render(treeNew, TestContext.loggedIn()) }) {
			assertTrue(html, html.contains("new dhtmlXTreeObject(\"tree-divC\""));
			assertTrue(html, html.contains("tree.loadXML(\"tree.xml\");"));
		}
	}

	@Test
	public void jsonWritesTheChildrenOfANode() throws Exception {
		Json json = new Json();
		json.setClassname("Column");
		json.setTreeid("1");
		String text = TestContext.render(json, TestContext.loggedIn());
		assertTrue(text, text.startsWith("[{id:'3',text:'\\u56FD\\u5185',"));
		assertTrue(text, text.contains("{id:'9',"));

		JsonNew leaf = new JsonNew();
		leaf.setClassname("Column");
		leaf.setTreeid("5");
		// JsonNew for node 5 writes an empty string.
		assertEquals("", TestContext.render(leaf, TestContext.loggedIn()));
	}

	@Test
	public void xmlTreeWritesTheWholeTree() throws Exception {
		XmlTree tree = new XmlTree();
		tree.setEntityName("Column");
		String xml = TestContext.render(tree, TestContext.loggedIn());
		// Children nest inside their parent's item, and an item with no children, such as 10, is
		// self-closing.
		assertTrue(xml, xml.contains("<item id=\"9\" text=\"专题\"><item id=\"10\" text=\"旧闻\"/></item>"));
		assertTrue(xml, xml.contains("<item id=\"3\" text=\"国内\"><item id=\"5\" text=\"本地\">"));
	}

	@Test
	public void treeBakLoadsItsItemsFromTheJspUrl() throws Exception {
		TreeBak tree = new TreeBak();
		// treeid names the dhtmlx container, and treecheckbox true turns on its checkboxes.
		tree.setTreeid("box");
		tree.setTreecheckbox("true");
		tree.setJspUrl("/ccms/items.jsp");
		tree.setActionUrl("/ccms/item.do");
		tree.setDealMethod("show");
		Node root = new Node();
		root.setId("0");
		root.setPid("-1");
		// One root node, id 0 with parent -1; id=0 appears in the items.jsp request.
		tree.setList(new ArrayList<Node>(Arrays.asList(root)));
		String html = TestContext.render(tree, TestContext.loggedIn());
		assertTrue(html, html.contains("tree = new dhtmlXTreeObject('box',\"100%\",\"100%\",0);"));
		assertTrue(html, html.contains("tree.enableCheckBoxes(true);"));
		// Item requests go to actionUrl with the item id and dealMethod=show.
		assertTrue(html, html.contains("item.do?itemid=\"+itemid+\"&dealMethod=show\""));
		assertTrue(html, html.contains("items.jsp?id=0\");"));
	}

	@Test
	public void treeCheckBoxGroupsItemsBySite() throws Exception {
		TreeCheckBox box = new TreeCheckBox();
		List<Object[]> site = new ArrayList<Object[]>();
		// Each row is item id, item name, site id and site name.
		site.add(new Object[] { "5", "本地", "s1", "主站" });
		site.add(new Object[] { "7", "国际", "s1", "主站" });
		List<Object[]> checked = new ArrayList<Object[]>();
		checked.add(new Object[] { "7", "国际" });
		// Each element of allData and checkData is one list of rows, here for a single site.
		box.setAllData(new Object[] { site });
		box.setCheckData(new Object[] { checked });
		String html = TestContext.render(box, TestContext.loggedIn());
		assertTrue(html, html.contains("name=\"sitechbox#s1\""));
		// Checkbox values and names carry the site id after #. 7 is checked because it appears in
		// checkData.
		assertTrue(html, html.contains("value='7#s1' name=\"chbox#s1\" checked=\"checked\""));
		// The checked values are listed as ,7#s1.
		assertTrue(html, html.contains("id=\"checkedTreeIds\" name='checkedTreeIds' value=\",7#s1\""));
		// systemcheckvalue is written exactly once, not once per site or per item.
		assertEquals(1, html.split("id=\"systemcheckvalue\"").length - 1);
	}

	@Test(expected = TaglabException.class)
	public void treeCheckBoxRefusesShortRows() throws Exception {
		TreeCheckBox box = new TreeCheckBox();
		List<Object[]> rows = new ArrayList<Object[]>();
		// A row with one item is refused with TaglabException.
		rows.add(new Object[] { "5" });
		box.setAllData(new Object[] { rows });
		TestContext.render(box, TestContext.loggedIn());
	}
}
