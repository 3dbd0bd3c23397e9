/*
 * Keeps a process-wide table from a user key to that user's stored session attributes, and copies
 * those attributes back into an HttpSession on demand. initUserAttrs fills the table from a live
 * session, keyed by the session id attribute set through WebSessionManager. initSessionAttr and
 * initExSessionAttr later clear a session and refill it from a stored WebsessionAttrBean. Every
 * key passes through normalizeUserId, which returns it unchanged.
 */
package com.fensatia.common.core.web.event;

import com.fensatia.common.core.util.SessionUtil;
import com.fensatia.common.core.util.StringUtil;
import com.fensatia.common.core.web.WebSessionManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ExternalSessionManager {

	private final Logger LOG = Logger.getLogger(ExternalSessionManager.class);

	/**
	 * Static, so all instances share one table. The synchronized wrapper guards each single put or
	 * get call.
	 */
	private static Map sessions = Collections.synchronizedMap(new HashMap());

	private static ExternalSessionManager instance = null;

	public static ExternalSessionManager getInstance() {

		if (instance == null) {
			instance = new ExternalSessionManager();
		}
		return instance;
	}

	public void initUserAttrs(HttpSession session) {

		// The key is the trimmed value stored under WebSessionManager.SESSION_ID, not the
		// container's own session id.
		String sessionId = StringUtil.trim(WebSessionManager.getSessionId(session));

		String userNo = normalizeUserId(sessionId);
		LOG.info("login success : login id = " + userNo);

		Object attrs = SessionUtil.getInstance().getSessionObject(session);
		// An empty key is not stored, though the attrs object has already been fetched by then.
		if (sessionId.equals("") || userNo.equals("")) {
			return;
		}

		sessions.put(userNo, attrs);

	}

	public String getUserId(String userNo) {
		userNo = normalizeUserId(userNo);
		return userNo;
	}

	public Object getUserAttrs(String userNo) {

		userNo = normalizeUserId(userNo);

		Object objUser = null;
		if (!userNo.equals("")) {
			objUser = sessions.get(userNo);
		}
		return objUser;
	}

	public void setUserAttrs(String userNo, Object attrs) {
		userNo = normalizeUserId(userNo);
		if (!userNo.equals("")) {
			sessions.put(userNo, attrs);
		}

	}

	public void initSessionAttr(HttpSession sess, String userNo) {

		userNo = normalizeUserId(userNo);

		Object objUser = sessions.get(userNo);

		// The session is cleared before copying. The stored value must be a WebsessionAttrBean or
		// the cast fails, and an unknown key leaves the session just cleared.
		SessionUtil.getInstance().clearSessionAttrs(sess);

		if (objUser != null) {
			HashMap sessMap = ((WebsessionAttrBean) objUser).getSessionAttrs();

			if (sessMap != null && sessMap.size() > 0) {
				Set attrNameSet = sessMap.keySet();
				Iterator it = attrNameSet.iterator();
				while (it.hasNext()) {
					String attrName = (String) it.next();
					sess.setAttribute(attrName, sessMap.get(attrName));
				}
			}
		}
	}

	/**
	 * Same copy as initSessionAttr, but the bean is passed in rather than looked up by key.
	 */
	public void initExSessionAttr(HttpSession sess, Object objUser) {
		SessionUtil.getInstance().clearSessionAttrs(sess);
		if (objUser != null) {
			HashMap sessMap = ((WebsessionAttrBean) objUser).getSessionAttrs();
			if (sessMap != null && sessMap.size() > 0) {
				Set attrNameSet = sessMap.keySet();
				Iterator it = attrNameSet.iterator();
				while (it.hasNext()) {
					String attrName = (String) it.next();
					sess.setAttribute(attrName, sessMap.get(attrName));
				}
			}
		}
	}

	private String normalizeUserId(String in) {
		return in;
	}
}
