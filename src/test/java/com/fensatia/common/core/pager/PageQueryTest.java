/*
 * Runs PageQuery's plain-SQL paging through the test JdbcTemplate on the ccms_column rows from
 * data.sql. It checks the page rows, the total and page counts, and that an empty result leaves
 * data null.
 */
package com.fensatia.common.core.pager;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.fensatia.common.core.TestContext;
import com.fensatia.common.core.dao.Pagination;

public class PageQueryTest {

	@Test
	public void asksPageAndRowCount() {
		Pagination page = new Pagination();
		page.queryString = "select id, name from ccms_column where site_id = 's1' and deleted = 0 order by orders, id";
		page.rowsPerPage = 3;
		page.currPage = 2;
		page = PageQuery.getPaginationByQueryString(page, TestContext.JDBC);
		// 7 live s1 columns at 3 per page give (7 + 2) / 3 = 3 pages; page 2 holds rows 4 to 6.
		assertEquals(7, page.maxRowCount);
		assertEquals(3, page.maxPage);
		assertEquals(3, page.getData().size());
		assertEquals("[7, 国际]", Arrays.toString(page.getData().get(0)));
	}

	@Test
	public void noRowsLeavesTheDataUnset() {
		Pagination page = new Pagination();
		page.queryString = "select id from ccms_column where id = 'none'";
		page = PageQuery.getPaginationByQueryString(page, TestContext.JDBC);
		assertEquals(0, page.maxRowCount);
		assertEquals(null, page.getData());
	}
}
