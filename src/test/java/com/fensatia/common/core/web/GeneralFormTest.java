/*
 * Tests GeneralForm through TestForm, a subclass with one Date field and a validateData that
 * raises two errors. One test shows how Struts population fills the date from several text layouts
 * once the plug-in's converters are registered. Others show how validate gathers generated errors
 * with their collected parameters and how the form mirrors a Pagination object's fields in both
 * directions. The last shows how mapped file properties are stored in order of arrival, whatever
 * index they are given.
 */
package com.fensatia.common.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.upload.FormFile;
import org.apache.struts.util.RequestUtils;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.fensatia.common.core.TestContext;
import com.fensatia.common.core.dao.Pagination;

public class GeneralFormTest {

	/** A form of the calling application's. */
	public static class TestForm extends GeneralForm {
		private Date day;

		public Date getDay() {
			return day;
		}

		public void setDay(Date day) {
			this.day = day;
		}

		/**
		 * Parameters are added before generateError, so error.range carries both 1 and 9 while
		 * error.required carries none.
		 */
		protected void validateData(ActionMapping mapping, HttpServletRequest request) {
			addErrorParams("error.range", "1");
			addErrorParams("error.range", "9");
			generateError("error.range");
			generateError("error.required");
		}
	}

	private static Date populated(String text) throws Exception {
		TestContext.actionServlet(); // registers the plug-in's converters
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("day", text);
		TestForm form = new TestForm();
		// A text that no converter accepts leaves day null, as the last two asserts show.
		RequestUtils.populate(form, request);
		return form.getDay();
	}

	@Test
	public void strutsFillsDateFieldsThroughTheConverterPlugIn() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
		// A date alone gets midnight, and trailing milliseconds are kept when they are given.
		assertEquals("2020-01-02 00:00:00 000", format.format(populated("2020-01-02")));
		assertEquals("2020-01-02 00:00:00 000", format.format(populated("20200102")));
		assertEquals("2020-01-02 03:04:05 000", format.format(populated("2020-01-02 03:04:05")));
		assertEquals("2020-01-02 03:04:05 678", format.format(populated("2020-01-02 03:04:05 678")));
		// Slashes, and the pattern text itself, are not accepted and give null.
		assertNull(populated("2020/1/2"));
		assertNull(populated("yyyy-MM-dd"));
	}

	@Test
	public void validateGeneratesErrorsWithTheirParameters() throws Exception {
		TestForm form = new TestForm();
		form.setServlet(TestContext.actionServlet());
		ActionErrors errors = form.validate(new ActionMapping(), new MockHttpServletRequest());
		assertEquals(2, errors.size());
		ActionMessage range = (ActionMessage) errors.get("error.range").next();
		// getValues holds the key first and then the parameters in the order they were added.
		assertEquals("[error.range, 1, 9]", Arrays.toString(range.getValues()));
		ActionMessage required = (ActionMessage) errors.get("error.required").next();
		assertEquals("[error.required]", Arrays.toString(required.getValues()));
		// After setServlet, the form answers the servlet's context.
		assertSame(TestContext.SERVLET_CONTEXT, form.getServletContext());
	}

	@Test
	public void paginationIsCopiedBothWays() {
		Pagination page = new Pagination();
		page.currPage = 3;
		page.maxRowCount = 40;
		page.queryKey = "note.page";
		TestForm form = new TestForm();
		// setPagination copies the page's fields into the form.
		form.setPagination(page);
		assertEquals(3, form.getCurrPage());
		assertEquals(40, form.getMaxRowCount());
		assertEquals("note.page", form.getQueryKey());

		// The setters write through to the same Pagination object, as the asserts below show.
		form.setCurrPage(2);
		form.setQueryKeyWord("beta");
		assertSame(page, form.getPagination());
		assertEquals(2, page.currPage);
		assertEquals("beta", page.queryKeyWord);

		// With no pagination the form falls back to page 1 and 15 rows per page.
		form.setPagination(null);
		assertEquals(1, form.getCurrPage());
		assertEquals(15, form.getRowsPerPage());
	}

	private static FormFile formFile() {
		// Each call builds a separate FormFile proxy that answers 0 for hashCode and null for
		// every other method, so two files differ only by identity.
		return (FormFile) Proxy.newProxyInstance(FormFile.class.getClassLoader(), new Class[] { FormFile.class },
				(proxy, method, args) -> method.getName().equals("hashCode") ? 0 : null);
	}

	@Test
	public void fileFieldsAreAppendedWhateverTheirIndex() throws Exception {
		TestForm form = new TestForm();
		FormFile first = formFile();
		FormFile second = formFile();
		// The indexes 5 and 2 are ignored: the first file set lands at 0 and the second at 1.
		PropertyUtils.setMappedProperty(form, "file", "5", first);
		PropertyUtils.setMappedProperty(form, "file", "2", second);
		assertSame(first, PropertyUtils.getMappedProperty(form, "file", "0"));
		assertSame(second, form.getFile("1"));
		assertEquals(2, form.getFiles().size());
	}
}
