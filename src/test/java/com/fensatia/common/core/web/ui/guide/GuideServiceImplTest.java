/*
 * Tests that the guide service joins a column's ancestor names from the root down, lists them from
 * the node up, gives an empty path for id 0 and refuses a non-identifier entity name.
 */
package com.fensatia.common.core.web.ui.guide;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import com.fensatia.common.core.TestContext;

public class GuideServiceImplTest {

	private final GuideService service = (GuideService) TestContext.bean("guideService");

	@Test
	public void namesFromTheRootToTheNode() {
		assertEquals(">新闻>国内>本地", service.getObjName("5", ">", "Column"));
		assertEquals("[本地, 国内, 新闻]", service.findObjName(new ArrayList(), "5", "Column").toString());
		assertEquals("", service.getObjName("0", ">", "Column"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void entityNameThatIsNoIdentifierIsRefused() {
		service.getObjName("5", ">", "Column obj, Site");
	}
}
