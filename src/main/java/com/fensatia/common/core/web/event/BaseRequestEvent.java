/*
 * Passes the channel type, session id, site id, role and login name straight to RequestEvent, and
 * adds no state.
 */
package com.fensatia.common.core.web.event;

/**
 * 通用业务请求
 */
public class BaseRequestEvent extends RequestEvent {
	private static final long serialVersionUID = 1L;

	public BaseRequestEvent(String channelType, String sessionID, String siteid, String roleName, String loginName) {
		super(channelType, sessionID, siteid, roleName, loginName);
	}
}
