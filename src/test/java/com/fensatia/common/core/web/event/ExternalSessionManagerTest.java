/*
 * Tests that the external session manager keeps a logged-in session's attributes under its session
 * id and copies them into another session, clearing that session when the id is unknown. It also
 * tests that checkSession accepts only the id the request logged in with.
 */
package com.fensatia.common.core.web.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import com.fensatia.common.core.web.WebSessionManager;

public class ExternalSessionManagerTest {

	@Test
	public void keepsAUsersAttributesAndRestoresThemIntoAnotherSession() {
		MockHttpServletRequest login = new MockHttpServletRequest();
		WebSessionManager.createSession("sid-7", "s1", "网站管理员", "tom", login);
		login.getSession().setAttribute("appName", "ccms");
		ExternalSessionManager manager = ExternalSessionManager.getInstance();
		// initUserAttrs runs after the extra attribute is set, so that attribute is among those
		// kept.
		manager.initUserAttrs(login.getSession());

		MockHttpSession other = new MockHttpSession();
		manager.initSessionAttr(other, "sid-7");
		assertEquals("s1", WebSessionManager.getSiteId(other));
		assertEquals("网站管理员", WebSessionManager.getRoleName(other));
		assertEquals("tom", WebSessionManager.getLoginName(other));
		assertEquals("ccms", other.getAttribute("appName"));
		// The stored record is a WebsessionAttrBean carrying the same session id.
		assertEquals("sid-7", ((WebsessionAttrBean) manager.getUserAttrs("sid-7")).getSessionId());

		MockHttpSession unknown = new MockHttpSession();
		unknown.setAttribute("left", "over");
		// An id with nothing stored must leave the target session without its earlier attributes.
		manager.initSessionAttr(unknown, "nobody");
		assertNull(unknown.getAttribute("left"));
	}

	@Test
	public void checkSessionMatchesTheLoggedInSessionId() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Before createSession the request has no logged-in id, so every id is refused; afterwards
		// only the exact id matches, and null is refused.
		assertFalse(WebSessionManager.checkSession("sid-1", request));
		WebSessionManager.createSession("sid-1", "s1", "", "admin", request);
		assertTrue(WebSessionManager.checkSession("sid-1", request));
		assertFalse(WebSessionManager.checkSession("sid-2", request));
		assertFalse(WebSessionManager.checkSession(null, request));
		assertEquals("sid-1", WebSessionManager.getSessionId(request));
	}
}
