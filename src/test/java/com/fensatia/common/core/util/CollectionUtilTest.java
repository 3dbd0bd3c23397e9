/*
 * Tests CollectionUtil's conversions: tree rows to compact JSON text, rows to dhtmlx grid XML,
 * lists and map values to comma text, and maps and beans to grid JSON. It also covers the
 * null-tolerant emptiness checks and the collection conversions.
 */
package com.fensatia.common.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

public class CollectionUtilTest {

	@Test
	public void treeRowsToJson() {
		List<Object[]> rows = new ArrayList<Object[]>();
		// Row items follow names: id, text, url, leaf, checked. A null url is left out of the
		// object.
		rows.add(new Object[] { "1", "新闻", null, Boolean.FALSE, Boolean.TRUE });
		rows.add(new Object[] { "2", "it's", "a.do?x=1", Boolean.TRUE, Boolean.FALSE });
		String[] names = { "id", "text", "url", "leaf", "checked" };
		String json = CollectionUtil.list2Json(rows, names, false);
		assertTrue(json, json.startsWith("[{id:'1',text:'\\u65B0\\u95FB',leaf:false},{id:'2',text:'it\\'s',url:'a.do?x=1&rs="));
		assertTrue(json, json.endsWith("',leaf:true}]"));
		// With true as the third argument, the checked value is written too.
		assertTrue(CollectionUtil.list2Json(rows, names, true).contains("leaf:false,checked:true}"));
		// An empty list gives an empty string, not [].
		assertEquals("", CollectionUtil.list2Json(new ArrayList<Object[]>(), names, false));
	}

	@Test(expected = RuntimeException.class)
	public void jsonNeedsFourAttributeNames() {
		// A single name for four-column rows throws a RuntimeException.
		CollectionUtil.list2Json(Arrays.asList(new Object[][] { { "1", "a", "b", "c" } }), new String[] { "id" }, false);
	}

	@Test
	public void rowsToGridXmlAndText() {
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] { "r1", "a", "b" });
		// The first item becomes the row id attribute, a 0 cell comes first, and each cell is
		// wrapped in CDATA.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rows><row id=\"r1\"><cell><![CDATA[0]]></cell>"
				+ "<cell><![CDATA[a]]></cell><cell><![CDATA[b]]></cell></row></rows>", CollectionUtil.list2GridXml(rows));
		// A null item is written as the text null.
		assertEquals("a,null,3", CollectionUtil.list2String(Arrays.asList("a", null, 3)));

		Map<String, Object> first = new HashMap<String, Object>();
		first.put("k", 1);
		Map<String, Object> empty = new HashMap<String, Object>();
		empty.put("k", "");
		Map<String, Object> last = new HashMap<String, Object>();
		last.put("k", 2);
		// A map whose value for k is empty is skipped.
		assertEquals("1,2", CollectionUtil.listElemets2String(Arrays.asList(first, empty, last), "k"));
		// Each map becomes a JSON object keyed by its keys, in list order.
		assertEquals("[{\"k\":1},{\"k\":2}]", CollectionUtil.list2GridJson(new ArrayList(Arrays.asList(first, last))));
	}

	public static class Item implements Serializable {
		private final String name;
		private final int qty;

		public Item(String name, int qty) {
			this.name = name;
			this.qty = qty;
		}

		public String getName() {
			return name;
		}

		public int getQty() {
			return qty;
		}
	}

	@Test
	public void beansToGridJsonRows() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("k", 1);
		// Beans are written through their getters, name and qty, and maps by key, all in list
		// order.
		assertEquals("[{\"name\":\"pen\",\"qty\":2},{\"name\":\"ink\",\"qty\":5},{\"k\":1}]",
				CollectionUtil.list2GridJson(new ArrayList(Arrays.asList(new Item("pen", 2), new Item("ink", 5), map))));
	}

	@Test
	public void emptinessAndConversion() {
		// A null list and an empty array both count as empty.
		assertTrue(CollectionUtil.isEmpty((List) null));
		assertTrue(CollectionUtil.isEmpty(new Object[0]));
		// A Vector comes back as a Vector.
		assertTrue(CollectionUtil.convert(new Vector()) instanceof Vector);
		List kept = Arrays.asList("x");
		assertEquals(kept, CollectionUtil.convert(kept));
		// A null map gives an empty result.
		assertTrue(CollectionUtil.convert((Map) null).isEmpty());
	}
}
