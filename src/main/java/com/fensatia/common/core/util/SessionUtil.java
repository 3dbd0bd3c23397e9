/*
 * Reads and clears the attributes of an HttpSession, and packages them with the session id from
 * WebSessionManager into a WebsessionAttrBean. Instances come from a lazily created shared
 * singleton that holds no state of its own.
 */
package com.fensatia.common.core.util;

import com.fensatia.common.core.web.WebSessionManager;
import com.fensatia.common.core.web.event.WebsessionAttrBean;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpSession;

public class SessionUtil {
	private static SessionUtil instance = null;

	public static SessionUtil getInstance() {
		// Created on the first call and reused afterwards.
		if (instance == null)
			instance = new SessionUtil();
		return instance;

	}


	/**
	 * 获得session对象
	 * 
	 * @param session
	 *            HttpSession
	 * @return Object
	 */
	public Object getSessionObject(HttpSession session) {		
		String sessionId = WebSessionManager.getSessionId(session);
		HashMap sessionattrs = getSessionAttrs(session);	
		
		WebsessionAttrBean webessionattrBean = new WebsessionAttrBean();
		webessionattrBean.setSessionId(sessionId);
		webessionattrBean.setSessionAttrs(sessionattrs);		
		return webessionattrBean;
	}

	
	

	/**
	 * 获取Session相关属性
	 * 
	 * @param httpSession Session
	 * @return 属性表，没有属性时为null
	 */
	public HashMap getSessionAttrs(HttpSession httpSession) {
		// The map is created only when a first attribute name arrives, so a session without
		// attributes yields null rather than an empty map.
		HashMap map = null;

		Enumeration attrs = httpSession.getAttributeNames();

		if (attrs != null) {
			while (attrs.hasMoreElements()) {
				Object key = attrs.nextElement();

				if (map == null) {
					map = new HashMap();
				}

				// Servlet attribute names are strings, so the cast holds.
				String keyName = (String) key;
				map.put(keyName, httpSession.getAttribute(keyName));
			}
		}

		return map;
	}

	
	/**
	 * 清空Session属性
	 * 
	 * @param httpSession Session
	 */
	public void clearSessionAttrs(HttpSession httpSession) {

		Enumeration attrs = httpSession.getAttributeNames();

		if (attrs != null) {
			while (attrs.hasMoreElements()) {
				Object key = attrs.nextElement();

				String keyName = (String) key;
				httpSession.setAttribute(keyName, null);
				httpSession.removeAttribute(keyName);
			}
		}
	}

}
