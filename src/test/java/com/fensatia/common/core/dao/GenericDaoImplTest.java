/*
 * Exercises GenericDaoImpl against the Note mapping on the test database set up by TestContext. It
 * covers plain and locked CRUD, bulk HQL updates, deletes by an id list, named and caller-written
 * queries, and paged results with keyword filtering. Before each test, the shared session factory
 * is injected and the test_note table is emptied. saveNotes gives rows the ids n0, n1 and so on,
 * in argument order.
 */
package com.fensatia.common.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Test;

import com.fensatia.common.core.TestContext;

public class GenericDaoImplTest {

	/**
	 * The empty body makes an anonymous subclass, whose generic superclass records Note and String
	 * as its type arguments.
	 */
	private final GenericDaoImpl<Note, String> dao = new GenericDaoImpl<Note, String>() {
	};

	@Before
	public void setUp() {
		dao.setSessionFactory((SessionFactory) TestContext.bean("sessionFactory"));
		// Removes rows left by other tests, so counts such as findAll().size() start from zero.
		TestContext.JDBC.execute("delete from test_note");
	}

	private void saveNotes(String... titles) {
		for (int i = 0; i < titles.length; i++) {
			// Ids follow array position, so saveNotes("a", "b") stores n0=a and n1=b; creation
			// time is left null.
			dao.save(new Note("n" + i, titles[i], null));
		}
	}

	private static String rows(List<String[]> rows) {
		StringBuffer sb = new StringBuffer();
		for (String[] row : rows) {
			// Rows are joined with no separator, e.g. [n1, beta][n3, beta two].
			sb.append(Arrays.toString(row));
		}
		return sb.toString();
	}

	@Test
	public void saveGetUpdateDelete() {
		Date created = new Date(1700000000000L);
		Note saved = new Note("n1", "first", created);
		// updated is set explicitly because a new Note otherwise takes the construction time.
		saved.updated = created;
		dao.save(saved);
		Note note = dao.getAndClear("n1");
		assertEquals("first", note.title);
		assertEquals(created, note.createTime);
		assertEquals(created, note.updated);

		note.title = "second";
		dao.update(note);
		assertEquals("second", dao.getAndNonClear("n1").title);
		assertEquals(1, dao.findAll().size());

		dao.delete(dao.getAndClear("n1"));
		assertNull(dao.getAndClear("n1"));
	}

	@Test
	public void readUpdateAndDeleteUnderLocks() {
		saveNotes("a");
		// UPGRADE asks Hibernate for a pessimistic row lock on each read, update and delete. The
		// test checks only that the values still round-trip.
		Note note = dao.getWithLock("n0", LockMode.UPGRADE);
		assertEquals("a", note.title);
		note.title = "b";
		dao.updateWithLock(note, LockMode.UPGRADE);
		assertEquals("b", dao.getAndClear("n0").title);
		assertNotNull(dao.load("n0"));
		dao.deleteWithLock(dao.getAndClear("n0"), LockMode.UPGRADE);
		assertNull(dao.getAndClear("n0"));
	}

	@Test
	public void bulkUpdateAndDeleteByIds() {
		saveNotes("a", "b", "c");
		// The named query note.retitle gets title and id bound by matching array positions, and
		// returns the number of rows changed.
		assertEquals(1, dao.bulkUpdate("note.retitle", new String[] { "title", "id" }, new Object[] { "z", "n1" }));
		assertEquals("z", dao.getAndClear("n1").title);
		// The ids are passed as one quoted, comma-separated string; this removes n0 and n1 and
		// leaves n2.
		assertEquals(2, dao.deleteByIds("'n0','n1'"));
		assertEquals(1, dao.loadAll().size());
	}

	@Test
	public void namedQueryPagedWithItsCount() {
		saveNotes("alpha", "beta", "gamma", "beta two", "delta");
		Pagination page = new Pagination();
		page.queryKey = "note.all";
		page.rowsPerPage = 2;
		page.currPage = 2;
		// Page 2 at 2 rows per page over 5 notes gives rows n2 and n3, and maxPage (5 + 1) / 2 =
		// 3.
		page = dao.getPagination(page);
		assertEquals(5, page.maxRowCount);
		assertEquals(3, page.maxPage);
		assertEquals("[n2, gamma, ][n3, beta two, ]", rows(page.getData()));

		page.queryKeyWord = "gam";
		// With one match, page 2 would be empty, so currPage goes back to 1.
		page.currPage = 1;
		page = dao.getPagination(page);
		assertEquals(1, page.maxRowCount);
		assertEquals(1, page.maxPage);
		assertEquals("[n2, gamma, ]", rows(page.getData()));
	}

	@Test
	public void keywordSearchFiltersRowsAndCount() {
		saveNotes("alpha", "beta", "gamma", "beta two", "delta");
		Pagination page = new Pagination();
		page.queryKey = "note.page";
		page.queryKeyWord = "beta";
		// The extra name and value, deleted = 0, are bound into note.page along with the keyword.
		// beta matches both beta and beta two.
		page = dao.getPagination(page, "deleted", 0);
		assertEquals(2, page.maxRowCount);
		assertEquals(1, page.maxPage);
		assertEquals("[n1, beta][n3, beta two]", rows(page.getData()));
	}

	@Test
	public void namedSqlAndTheCallersHql() {
		saveNotes("alpha", "beta", "it's");
		assertEquals("[n1, beta]", rows(dao.findByNamedSQL("note.sql", "title", "beta")));
		// The array form matches the apostrophe in it's as written.
		assertEquals("[n2, it's]", rows(dao.findByNamedSQL("note.sql", new String[] { "title" }, new String[] { "it's" })));
		assertEquals(1, dao.updateByDefine("note.retitle", new String[] { "title", "id" }, new String[] { "o'k", "n2" }));
		// The last two arguments select a window that, over three notes, holds just one row.
		assertEquals(1, dao.findByDefine("note.page", "deleted", "0", 2, 3).size());
		// Row 2 of the unpaged form is n2, and column 1 shows the title set through
		// updateByDefine.
		assertEquals("o'k", ((Object[]) dao.findByDefine("note.page", new String[] { "deleted" }, new String[] { "0" }).get(2))[1]);
		// Caller-written HQL marks n0 deleted, so the next query sees only n1 and n2.
		assertEquals(1, dao.getUpdateByComplat("update Note set deleted = 1 where id = 'n0'"));
		assertEquals(Arrays.asList("n1", "n2"), dao.getFindByComplat("select n.id from Note n where n.deleted = 0"));

		Pagination page = new Pagination();
		// Newlines in queryString are accepted. like '%a' keeps alpha and beta, returned in
		// descending title order.
		page.queryString = "select n.id, n.title\nfrom Note n where n.title like '%a'\norder by n.title desc";
		assertEquals("[n1, beta][n0, alpha]", rows(dao.getPaginationByQueryString(page).getData()));
		// maxRowCount is read from the same Pagination object that was passed in.
		assertEquals(2, page.maxRowCount);

		// With queryKey set, the named query note.titles is used and filtered by the keyword a.
		page.queryKey = "note.titles";
		page.queryKeyWord = "a";
		assertEquals(2, dao.getPagination(page).maxRowCount);
	}
}
