package com.fensatia.common.core.web.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: GUI RESPONSE EVENT 对象</p>
 *
 * <p>Description: ResponseEvent 返回包中包含下列信息返回：<br>
 * 渠道信息、响应码、错误信息、会话标识、返回VO List、<br>
 *
 */
public class ResponseEvent implements IEvent {

	/**
	 * Fixed so serialized responses from both ends still match after field changes.
	 */
	private static final long serialVersionUID = 8123806820753010355L;

	/**
	 * 异常参数<br>
	 * 业务处理发生异常时，该List保存异常参数，包括：参数名、参数值、错误信息，运行参数等信息，<br>
	 * 格式参照：参数名|参数值|错误信息<br>
	 * 异常信息参数List(interval|数据库链接503|千万分之一|数据库处理失败|数据库事物回滚)
	 */
	protected List<Object> exceptionParam = new ArrayList<Object>();

	/** 渠道类型 */
	protected String channelType;

	/**
	 * 响应码，当返回成功，为00000000，异常，返回为（例如：********404）
	 * 如果业务处理返回成功 则 该值0000000000 如果业务返回异常 或 业务处理错误 则为 具体的异常提示码
	 *
	 */
	protected String reponseCode;

	/**
	 *  错误提示信息描述<br>
	 *  若应答码为非成功码，则为错误描述
	 *  若应答码为成功码，或无错误信息则为空串
	 */
	protected String reponseMesg = "";

	/**
	 * 对于web\gui 客户端 = sessionid;
	 * 对于 web服务 = sessionid;
	 * 对于 ca签名服务 = randomnum
	 *
	 * <br>为空时则不设定更新session
	 * <br>不为空 且 充当session_id时 则设置一次session
	 */
	protected String sessionID;

	protected String siteId;
	
	protected String roleName;
	
	protected String loginName;							

	/**
	 * 业务返回对象的Map，此map中的每一个 object对象为此操作返回对象VO对象 包括接口文件上标注的out、inout类型参数
	 */
	public Map<Object, Object> respMapParam = new HashMap<Object, Object>();

	/**
	 * 公共方法<br>
	 * 默认构造函数
	 */
	public ResponseEvent() {

	}

	public ResponseEvent(String sessionID, String channelType, String siteId, String roleName, String loginName) {
		this.sessionID = sessionID;
		this.channelType = channelType;
		this.siteId = siteId;
		this.roleName = roleName;
		this.loginName = loginName;
	}

	/**
	 * @return Returns the channelType.
	 */
	public String getChannelType() {
		return channelType;
	}

	/**
	 * @return Returns the responseCode.
	 */
	public String getRepCode() {
		return reponseCode;
	}

	/**
	 * @param code
	 *            The responseCode to set.
	 */
	public void setRepCode(String code) {
		this.reponseCode = code;
	}

	public String getSessionID() {
		return this.sessionID;
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append("ResponseEvent = { ").append("sessionID = ");
		sb.append(this.sessionID).append(";");
		sb.append("\tchannelType = ").append(this.channelType).append(";");
		sb.append("\tsiteId = ").append(this.siteId).append(";");
		sb.append("\troleName = ").append(this.roleName).append(";");
		sb.append("\tloginName = ").append(this.loginName).append(";");
		sb.append("\treponseCode = ").append(this.reponseCode).append(" }");
		return sb.toString();
	}

	/**
	 * @param channelType
	 *            The channelType to set.
	 */
	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * @return Returns the exceptionParam.
	 */
	public List<Object> getExceptionParam() {
		return exceptionParam;
	}

	public String[] getExceptionParamsAsString() {
		// Returns null, not an empty array, when there are no parameters; any non-String entry
		// throws ClassCastException.
		if (exceptionParam.size() <= 0) {
			return null;
		} else {
			String[] paramStrings = new String[exceptionParam.size()];
			for (int i = 0; i < exceptionParam.size(); i++) {
				paramStrings[i] = (String)exceptionParam.get(i);
			}
			return paramStrings;
		}
	}
	/**
	 * 追加一组网关接口文件中规范的输出异常变量
	 *
	 * @param exceptionParam
	 *            The exceptionParam to add.
	 */
	public void setExceptionParam(List<Object> exceptionParam) {
		// Appends rather than replaces, so repeated calls accumulate; a null list throws.
		this.exceptionParam.addAll(exceptionParam);
	}

	/**
	 * @return Returns the respMapParam.
	 */
	public Map<Object, Object> getRespMapParam() {
		return respMapParam;
	}

	/**
	 * @param respMapParam
	 *            The respMapParam to set.
	 */
	public void setRespMapParam(Map<Object, Object> respMapParam) {
		// Replaces the map outright; a null argument leaves getRespMapParam returning null.
		this.respMapParam = respMapParam;
	}

	/**
	 * @return Returns the repMesg.
	 */
	public String getReponseMesg() {
		return reponseMesg;
	}

	public void setReponseMesg(String reponseMesg) {
		this.reponseMesg = reponseMesg;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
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
	
}
