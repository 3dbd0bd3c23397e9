package com.fensatia.common.core.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Static helpers that keep the login identity (site, session id, role, login name) as attributes
 * of the servlet session under the keys below.
 */
public class WebSessionManager {

	/**sessionId的key*/
	public static final String SESSION_ID = "sessionid"; 
	/**siteid的key**/
	public static final String SITE_ID = "siteId";
	/**用户角色key**/
	public static final String ROLE_NAME = "roleName";
	/**用户名的key**/
	public static final String LOGIN_NAME = "loginName";
	
	/**
	 * 创建session
	 * @param sessionId
	 * @param siteId
	 * @param roleName
	 * @param loginName
	 * @param request
	 */
	public static void createSession (String sessionId, String siteId,
			String roleName, String loginName, HttpServletRequest request) {
		// Creating the session here means a request with no session still gets one before the four
		// attributes are stored.
		HttpSession session = request.getSession(true);
		
		session.setAttribute(SITE_ID, siteId);
		session.setAttribute(SESSION_ID, sessionId);
		session.setAttribute(ROLE_NAME, roleName);
		session.setAttribute(LOGIN_NAME, loginName);
	}

	/**
	 * 判断session是否过期
	 * @param sessionId
	 * @param request
	 * @return
	 */
	public static boolean checkSession (String sessionId, HttpServletRequest request) {

		boolean bRet = false;

		// A missing session is created rather than returned as null, so the check then fails only
		// because the stored id is absent.
		HttpSession session = request.getSession(true);
		String sessionIdLogon = (String) session.getAttribute(SESSION_ID);

		// A null sessionId never matches, and neither does any id when no login has stored one.
		if (sessionId != null && sessionId.equals(sessionIdLogon)) {
			bRet = true;
		}
		
		return bRet;
	}

	/**
	 * 获取session标识
	 * @param session
	 * @return
	 */
	public static String getSessionId(HttpSession session){
		
		String sessionId = (String) session.getAttribute(SESSION_ID);
		
		return sessionId;
	}
	
	/**
	 * 获取siteId
	 * @param session
	 * @return
	 */
	public static String getSiteId(HttpSession session){
		
		String siteId = (String) session.getAttribute(SITE_ID);
		
		return siteId;
	}
	
	/**
	 * 获取用户角色
	 * @param session
	 * @return
	 */
	public static String getRoleName(HttpSession session){
		
		String roleName = (String) session.getAttribute(ROLE_NAME);
		
		return roleName;
	}
	
	/**
	 * 获取用户名
	 * @param session
	 * @return
	 */
	public static String getLoginName(HttpSession session){
			
			String loginName = (String) session.getAttribute(LOGIN_NAME);
			
			return loginName;
		}
	
	/**
	 * Unlike the other getters, this takes the request.
	 */
	public static String getSessionId(HttpServletRequest request){
		
		HttpSession session = request.getSession();
		String sessionId = (String) session.getAttribute(SESSION_ID);
		
		return sessionId;
	}
}
