/*
 * Runs HibernateUtil's thread-bound session and transaction against TestContext's database and
 * checks the results through plain JDBC rather than through Hibernate. The first test saves map
 * entities of entity name Site. It shows that commit persists a row, and that rollback discards
 * both a new row and a change to an already loaded entity. The second test adds the Note mapping
 * and rebuilds the session factory, then checks that a date is stored as text in its column and
 * read back as a Date.
 */
package com.fensatia.common.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.fensatia.common.core.TestContext;
import com.fensatia.common.core.dao.Note;
import com.fensatia.common.core.dao.UpdateInterceptor;

public class HibernateUtilTest {

	/**
	 * Builds a map-mode entity row for the given id, with deleted set to 0.
	 */
	private static Map<String, Object> site(String id) {
		Map<String, Object> site = new HashMap<String, Object>();
		site.put("id", id);
		site.put("name", "site " + id);
		site.put("deleted", 0);
		return site;
	}

	private static int count(String siteId) {
		return TestContext.JDBC.queryForInt("select count(*) from ccms_site where id = ?", new Object[] { siteId });
	}

	@Test
	public void commitsAndRollsBackTheThreadsTransaction() {
		// The interceptor is registered before the first transaction and reset to null at the end,
		// so later tests run without it.
		HibernateUtil.registerInterceptor(new UpdateInterceptor());
		HibernateUtil.beginTransaction();
		HibernateUtil.getSession().save("Site", site("h1"));
		HibernateUtil.commitTransaction();
		// The session is closed after the commit, so the rollback part below runs in a new session
		// and transaction.
		HibernateUtil.closeSession();
		assertEquals(1, count("h1"));

		HibernateUtil.beginTransaction();
		Map<String, Object> stored = (Map<String, Object>) HibernateUtil.getSession().get("Site", "h1");
		stored.put("name", "renamed");
		HibernateUtil.getSession().save("Site", site("h2"));
		// Rollback undoes both the rename of h1 and the insert of h2, as the two JDBC checks
		// confirm.
		HibernateUtil.rollbackTransaction();
		assertEquals(0, count("h2"));
		assertEquals("site h1", TestContext.JDBC.queryForObject("select name from ccms_site where id = 'h1'", String.class));
		HibernateUtil.registerInterceptor(null);
	}

	@Test
	public void dateStringKeepsTheDateAsText() {
		// The mapping must be added to the configuration and the factory rebuilt before a Note can
		// be saved.
		HibernateUtil.getConfiguration().addResource("com/fensatia/common/core/dao/Note.hbm.xml");
		HibernateUtil.rebuildSessionFactory();
		Date created = DateUtil.strToDate("2020-02-03 04:05:06", "yyyy-MM-dd HH:mm:ss");
		HibernateUtil.beginTransaction();
		HibernateUtil.getSession().save(new Note("d1", "dated", created));
		HibernateUtil.getSession().save(new Note("d2", "undated", null));
		HibernateUtil.commitTransaction();
		HibernateUtil.closeSession();
		assertEquals("2020-02-03 04:05:06",
				TestContext.JDBC.queryForObject("select createTime from test_note where id = 'd1'", String.class));

		// Reading back gives an equal Date for d1 and null for the row saved without a date.
		assertEquals(created, ((Note) HibernateUtil.getSession().get(Note.class, "d1")).createTime);
		assertNull(((Note) HibernateUtil.getSession().get(Note.class, "d2")).createTime);
		HibernateUtil.closeSession();
	}
}
