/*
 * Base message for a business request. It carries the caller's channel, session id, site, role and
 * login name, the name of the handling method, a free-form parameter map and a transaction type
 * code. The constants name the channel, client, transaction and call types that callers put in
 * these fields.
 */
package com.fensatia.common.core.web.event;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: CCMS</p>
 *
 * <p>Description: 代表业务请求的消息格式</p>
 *
 */
public abstract class RequestEvent implements IEvent {

	/**
	 * Fixed serial version, needed because IEvent makes events Serializable. It keeps the
	 * serialized form stable across recompiles while the fields stay compatible.
	 */
	private static final long serialVersionUID = 5097293708173929408L;

	/** 渠道类型 */
	protected String channelType;

	/** 会话编号 */
	protected String sessionID;

	/** 处理方法编号 */
	protected String dealMethod;

	/** 请求值对像HASH */
	public Map<Object, Object> reqMapParam = new HashMap<Object, Object>();
	
	/**站点编号**/
	protected String siteid;
	
	/**角色名称**/
	protected String roleName;
	
	/**登录名称**/
	protected String loginName;
	
	/**
	 * Defaults to TX_TYPE_GENERAL ("0"), so only requests that need another transaction mode have
	 * to set it.
	 */
	private String txType = "0";

	public String getTxType() {
		return txType;
	}

	public void setTxType(String txType) {
		this.txType = txType;
	}

	/**
	 * 前台客户端类型(前台;后台)
	 */
	public static final String TYPE_WEB = "WEB";

	public static final String TYPE_GUI = "GUI";
	/**
	 * 默认渠道---web网站渠道
	 */
	public static final String TYPE_CHANEL_WEB = "CHANEL_WEB";

	/**
	 * 默认渠道---EAI渠道
	 */
	public static final String TYPE_CHANEL_EAI = "CHANEL_EAI";

	/**
	 * 默认渠道---电话渠道
	 */
	public static final String TYPE_CHANEL_TEL = "CHANEL_TEL";

	/**
	 * 默认渠道---电子渠道---CA登录
	 */
	public static final String TYPE_CHANEL_ELEC = "CHANEL_ELEC";

	public static final String TYPE_SERVER = "SERVER";

	/**
	 * 通用（所有接口默认TX类型为该值；在需要指定为其他类型的接口中指定）
	 */
	public static final String TX_TYPE_GENERAL = "0";

	/**
	 * 长交易
	 */
	public static final String TX_TYPE_LONG = "1";

	/**
	 * 不包含在数据库事务中
	 */
	public static final String TX_TYPE_NONE = "2";

	/**
	 * 一级缓存
	 */
	public static final String TX_TYPE_QUERY = "3";

	/**
	 * Leaves every field null except reqMapParam, which starts empty, and txType, which starts at
	 * "0".
	 */
	public RequestEvent() {

	}

	/**
	 * The argument order is channelType then sessionID, the reverse of ResponseEvent's
	 * constructor. Both are Strings, so swapped arguments still compile.
	 */
	public RequestEvent(String channelType, String sessionID,String siteid, String roleName, String loginName) {
		this.channelType = channelType;
		this.sessionID = sessionID;
		this.siteid = siteid;
		this.roleName = roleName;
		this.loginName = loginName;
	}

	/**
	 * 由于继承该对象的类将存储大量与请求内容相关的参数，故在此提供toString方法
	 * 主要便于调试。但不完全适用所有情况，各类请求应重写该方法
	 */
	public String toString() {

		// Only the identity fields are printed; dealMethod, txType and reqMapParam are left out.
		StringBuffer sb = new StringBuffer();
		sb.append("ResponseEvent = { ").append("sessionID = ");
		sb.append(this.sessionID).append(";");
		sb.append("\tchannelType = ").append(this.channelType).append(";");
		sb.append("\tsiteId = ").append(this.siteid).append(";");
		sb.append("\troleName = ").append(this.roleName).append(";");
		sb.append("\tloginName = ").append(this.loginName).append(" }");
		return sb.toString();
	}

	/**
	 * @return Returns the channelType.
	 */
	public String getChannelType() {
		return channelType;
	}

	/**
	 * @param channelType
	 *            The channelType to set.
	 */
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getDealMethod() {
		return dealMethod;
	}

	public void setDealMethod(String dealMethod) {
		this.dealMethod = dealMethod;
	}

	public Map<Object, Object> getReqMapParam() {
		return reqMapParam;
	}

	public void setReqMapParam(Map<Object, Object> reqMapParam) {
		// Keeps the caller's map itself, so later changes to it show up in this event. Passing
		// null replaces the empty default.
		this.reqMapParam = reqMapParam;
	}

	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * 掉用方式 1:远程 0:本地
	 */
	private String callType;

	/**
	 * 远程调用
	 */
	public static final String CALL_TYPE_REMOTE = "1";

	/**
	 * 本地调用
	 */
	public static final String CALL_TYPE_LOCAL = "0";

}
