/*
 * Checks two things: BeanUtil's reflective field access by class name and its property copying,
 * and BaseValueObject's value-based equals, hashCode, toHashmap and toString. It uses the Article
 * bean, which has a private property pair, a boolean is-getter and a public field.
 */
package com.fensatia.common.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import com.fensatia.common.core.web.event.BaseValueObject;

public class BeanUtilTest {

	public static class Article extends BaseValueObject {
		private static final long serialVersionUID = 1L;

		private String title;

		private boolean top;

		public String code;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public boolean isTop() {
			return top;
		}

		public void setTop(boolean top) {
			this.top = top;
		}
	}

	private static Article article(String title, String code) {
		Article article = new Article();
		article.setTitle(title);
		article.code = code;
		return article;
	}

	@Test
	public void fieldsByName() {
		Article article = article("a", null);
		String type = Article.class.getName();
		// The Class array gives the parameter type, the primitive boolean.
		BeanUtil.setFieldValue(article, type, "top", true, new Class[] { boolean.class });
		assertEquals(true, BeanUtil.getFieldValue(article, type, "top"));
		assertEquals("a", BeanUtil.getFieldValue(article, type, "title"));
		// An unknown field name yields null, not an exception.
		assertNull(BeanUtil.getFieldValue(article, type, "missing"));

		Article copy = new Article();
		// Target comes first and source second, so copy receives article's values, including top
		// set above.
		BeanUtil.copyProperties(copy, article);
		assertEquals("a", copy.getTitle());
		assertTrue(copy.isTop());
	}

	@Test
	public void valueObjectsCompareAndListTheirValues() {
		assertEquals(article("a", "1"), article("a", "1"));
		// Equal objects also hash alike, so the set keeps one.
		assertEquals(1, new HashSet<Article>(Arrays.asList(article("a", "1"), article("a", "1"))).size());
		assertFalse(article("a", "1").equals(article("a", "2")));
		assertFalse(article("a", "1").equals(article("b", "1")));
		// Compared by length only, since HashMap iteration order is unspecified.
		assertEquals("{title=a, code=1}".length(), article("a", "1").toHashmap().toString().length());
		assertEquals("1", article("a", "1").toHashmap().get("code"));
		// toString writes each property as a tab, then name = value, then CRLF.
		assertTrue(article("x", null).toString().contains("\ttitle = x\r\n"));
	}
}
