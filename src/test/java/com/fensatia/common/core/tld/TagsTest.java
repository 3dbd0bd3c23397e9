/*
 * Renders each table and form tag through TestContext with a logged-in session, and checks
 * fragments of the HTML and JavaScript it writes. The cases are Guide's breadcrumb from the column
 * table, the grid tags' rows, links and pager, AjaxPage's pager script, Button's filtering by an
 * operation list, and CheckBox's checked ids. The page helper builds a two-row Pagination that
 * claims three rows in all, so the pager reports two pages. Some tests render one tag object twice
 * to see that values from the first run do not carry over.
 */
package com.fensatia.common.core.tld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.fensatia.common.core.TestContext;
import com.fensatia.common.core.dao.Pagination;
import com.fensatia.common.core.exception.TaglabException;

public class TagsTest {

	private static Pagination page() {
		Pagination page = new Pagination();
		page.rowsPerPage = 2;
		// maxRowCount is set before setData, which derives maxPage from it: (3 + 1) / 2 = 2.
		page.maxRowCount = 3;
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] { "n1", "alpha", "x" });
		rows.add(new String[] { "n2", "beta", "y" });
		page.setData(rows);
		return page;
	}

	@Test
	public void guideWritesTheBreadcrumbFromTheDatabase() throws Exception {
		Guide guide = new Guide();
		guide.setClassName("Column");
		guide.setNodeId("5");
		// Writes the names on the path down to node 5, each after >>.
		assertEquals(">>新闻>>国内>>本地", TestContext.render(guide, TestContext.loggedIn()));
	}

	@Test
	public void gridWritesRowsElementLinksAndPager() throws Exception {
		Grid grid = new Grid();
		grid.setHead("title,code");
		grid.setPage(page());
		// Column 1 becomes a link whose onclick calls edit with the row id and the value in the
		// param column. param 2 picks column 2, so row n1 calls edit('n1','x').
		grid.setElement("[1,link,onclick,edit]");
		grid.setParam("2");
		grid.setUnique("G");
		// Puts markup in a cell to check that it comes out escaped as &lt;b&gt;.
		grid.getPage().getData().get(1)[1] = "<b>beta</b>";
		String html = TestContext.render(grid, TestContext.loggedIn());
		// setUnique("G") suffixes the grid's JavaScript variable and element id.
		assertTrue(html, html.contains("gridG = new dhtmlXGridObject('gridG');"));
		// Output is escaped for JavaScript: quotes get backslashes and </ becomes <\/.
		assertTrue(html, html.contains("onclick=\\\"edit(\\'n1\\',\\'x\\')\\\">alpha<\\/a>"));
		assertTrue(html, html.contains(">&lt;b&gt;beta&lt;\\/b&gt;<\\/a>"));
		// The total page count is maxPage, 2.
		assertTrue(html, html.contains("<span class=\"pgTotalPage\">2</span>"));
		assertTrue(html, html.contains("检索到3条记录"));

		// a pooled handler, used again without a width
		grid.setHead("title,code");
		html = TestContext.render(grid, TestContext.loggedIn());
		// With no width set, three widths are written for two heads: 34, then * for each head.
		assertTrue(html, html.contains(".setInitWidths(\"34,*,*\");"));
	}

	@Test
	public void gridNewWritesRowsElementLinksAndPager() throws Exception {
		GridNew grid = new GridNew();
		grid.setHead("title,code");
		grid.setWidth("*,0");
		grid.setPage(page());
		grid.setElement("[1,link,onclick,edit]");
		String html = TestContext.render(grid, TestContext.loggedIn());
		// Row ids are written as input values, e.g. n2.
		assertTrue(html, html.contains("value=\"n2\""));
		assertTrue(html, html.contains("edit"));
		// The zero-width second head gives its cells class td_hidden, with an id made of the row
		// id and column index, n1_2.
		assertTrue(html, html.contains("class=\"td_hidden\" id=\"n1_2\">x</td>"));
		assertTrue(html, html.contains("<span class=\"pgTotalPage\">2</span>"));

		GridNew added = new GridNew();
		added.setHead("a");
		added.setWidth("*");
		// Rows can come from setData instead of a Pagination; this one has only its id.
		added.setData(new ArrayList<String[]>(Arrays.asList(new String[][] { { "n1" } })));
		// A fifth element item, go, becomes the link text.
		added.setElement("[1,link,onclick,edit,go]");
		assertTrue(TestContext.render(added, TestContext.loggedIn()).contains(">go</a>"));
	}

	@Test
	public void ajaxPageWritesThePagerOfAPagination() throws Exception {
		AjaxPage pager = new AjaxPage();
		pager.setPage(page());
		pager.setAction("list.do?dealMethod=page");
		pager.setPageId("list");
		String html = TestContext.render(pager, TestContext.loggedIn());
		// The page number is appended to the action URL as &currPage=.
		assertTrue(html, html.contains("url: \"list.do?dealMethod=page&currPage=\"+pagenumber"));
		// The pagination plugin gets the total row count, 3, while the hidden maxPage field holds
		// 2.
		assertTrue(html, html.contains("$(\"#Pagination\").pagination(3, {"));
		assertTrue(html, html.contains("name=\"maxPage\" value=\"2\""));
	}

	@Test
	public void buttonsAreFilteredByTheOperationList() throws Exception {
		Button button = new Button();
		button.setButtonlist("edit|publish");
		// Each operation row is an Object[] whose second item is an operation name. Only edit is
		// listed, so publish is left out.
		button.setOperationList(Arrays.asList(new Object[] { new Object[] { "o1", "edit" } }));
		String html = TestContext.render(button, TestContext.loggedIn());
		assertTrue(html, html.contains("onclick=\"button_edit_onclick(this);\""));
		assertTrue(html, html.contains(">编辑</font>"));
		assertFalse(html, html.contains("publish"));
		// The keyword search box is written unless search is "false".
		assertTrue(html, html.contains("name=\"queryKeyWord\""));

		Button all = new Button();
		all.setButtonlist("edit|publish");
		all.setSearch("false");
		// With no operation list, every button in buttonlist is written, each with its image.
		html = TestContext.render(all, TestContext.loggedIn());
		assertTrue(html, html.contains("src=\"/ccms/images/button/out/publish.jpg\""));
		assertTrue(html, html.contains(">发布</font>"));
		assertFalse(html, html.contains("queryKeyWord"));
	}

	@Test
	public void checkBoxWritesAGroupWithTheCheckedValues() throws Exception {
		CheckBox box = new CheckBox();
		// Each row is value, label and flag. A flag of 1 checks the box, and the checked values
		// are joined into checkedIds.
		box.setList(Arrays.asList(new String[] { "a", "甲", "1" }, new String[] { "b", "乙", "0" },
				new String[] { "c", "丙", "1" }));
		String html = TestContext.render(box, TestContext.loggedIn());
		assertTrue(html, html.contains("<input type=\"checkbox\" value='a' name=\"chbox\"checked=\"checked\""));
		assertTrue(html, html.contains("<input type=\"hidden\" id=\"checkedIds\" value=\"a,c\"/>"));

		CheckBox fromLists = new CheckBox();
		// The second form takes all items and checked items as id/label pairs, with ids set to
		// empty.
		fromLists.setAllList(Arrays.asList(new Object[] { 1, "甲" }, new Object[] { 2, "乙" }));
		fromLists.setCheckedList(Arrays.asList(new Object[][] { { 2, "乙" } }));
		fromLists.setIds("");
		html = TestContext.render(fromLists, TestContext.loggedIn());
		// This form also writes a script that sets checkedIds from the boxes.
		assertTrue(html, html.contains("document.getElementById(\"checkedIds\").value = check;"));
		assertTrue(html, html.contains("id=\"checkedIds\" value=\"2\"/>"));

		// a pooled handler, used again without a list
		box.setList(null);
		// On the reused object, a cleared list must give an empty checkedIds, not a,c from the
		// last render.
		assertTrue(TestContext.render(box, TestContext.loggedIn()).contains("id=\"checkedIds\" value=\"\"/>"));
	}

	@Test(expected = TaglabException.class)
	public void checkBoxRefusesShortRows() throws Exception {
		CheckBox box = new CheckBox();
		// A row with only two items is refused with TaglabException.
		box.setList(Arrays.asList(new String[][] { { "a", "甲" } }));
		TestContext.render(box, TestContext.loggedIn());
	}
}
