package com.fensatia.common.core.web.event;

import java.util.HashMap;

/**
 * Holds a session id and a copy of the session's attributes, as used by ExternalSessionManager
 * when restoring a session.
 */
public class WebsessionAttrBean {

	private String sessionId = null;
	/*
	 * 当前session中所有属性及值
	 */
	private HashMap sessionAttrs = null;

	/**
	 * @return the sessionAttrs
	 */
	public HashMap getSessionAttrs() {
		// Null until set, which ExternalSessionManager treats as nothing to restore.
		return sessionAttrs;
	}

	/**
	 * @param sessionAttrs
	 *            the sessionAttrs to set
	 */
	public void setSessionAttrs(HashMap sessionAttrs) {
		this.sessionAttrs = sessionAttrs;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
