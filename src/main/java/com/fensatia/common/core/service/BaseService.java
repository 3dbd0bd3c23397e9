/*
 * Runs business services through one fixed sequence in execute. It first applies an optional date
 * check on a registration record taken from the request parameters, then sets role flags from the
 * request's role and login names and creates a fresh ResponseEvent. Next it calls the subclass's
 * performTask. A finally block then clears the role flags and copies userErrorCode into the
 * response code. The role flags and the response are instance fields, so subclasses read them
 * inside performTask, and they hold their values only for the duration of one execute call.
 */
package com.fensatia.common.core.service;

import com.fensatia.common.core.domain.RegInfo;
import com.fensatia.common.core.util.CollectionUtil;
import com.fensatia.common.core.util.RSAHelper;
import com.fensatia.common.core.util.StringUtil;
import com.fensatia.common.core.web.event.RequestEvent;
import com.fensatia.common.core.web.event.ResponseEvent;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 通用的Service基类.
 * 
 */
public abstract class BaseService implements IBaseService {

	/**
	 * Logs under BaseService itself, whereas log below uses the concrete subclass name for
	 * messages that subclasses write.
	 */
	private final Logger logger = Logger.getLogger(BaseService.class);
	
	protected final Logger log = Logger.getLogger(this.getClass());
	/**
	 * Role flags set by execute before performTask and cleared in its finally block; each isUp
	 * flag is true for the named role and for every role above it.
	 */
	protected boolean isSuperAdmin = false;
	protected boolean isSystemAdmin = false;
	protected boolean isSiteAdmin=false;
	protected boolean isUpSystemAdmin;
	protected boolean isUpSiteAdmin;	
	protected ResponseEvent responseEvent = null;
	/**
	 * 业务处理类的用于界面显示的错误代码，默认为空字符串.
	 */
	protected String userErrorCode = "";
	
	/**
	 * Service 的业务逻辑处理方法,需要被用户的实现类覆盖.
	 * 
	 * @param requestEvent
	 * @param responseEvent
	 * @throws Exception
	 */
	public abstract void performTask(RequestEvent requestEvent,ResponseEvent responseEvent)
			throws Exception;

	/**
	 * 友好验证数据入口，该方法必须创建一个新的ResponseEvent对象，ResponseEvent必须包含错误代码和错误提示信息.
	 * 
	 * @param requestEvent
	 * @return
	 * @throws Exception
	 */
	public abstract ResponseEvent validateData(RequestEvent requestEvent)
			throws Exception;

	/**
	 * 业务操作功能入口.
	 * 
	 * @param requestEvent
	 * @return responseEvent responseEvent
	 * @throws Exception
	 */
	public final ResponseEvent execute(RequestEvent requestEvent) throws Exception {
		// 设置该Biz的返回数据类
		responseEvent = null;
		
		if (responseEvent != null && !responseEvent.getRepCode().equals("0")) {
			
			return responseEvent;
		}
		
		Map requestParam = requestEvent.getReqMapParam();
		
		//日期认证
		RegInfo regInfo =(RegInfo) requestParam.get("regInfo");
		// The date check runs only when a regInfo entry exists, has a registration code, and
		// RSAHelper.decodeString returns true for that code; a failed checkDate then returns
		// before performTask runs.
		if(regInfo != null &&regInfo.getRegCode() != null &&RSAHelper.decodeString(regInfo.getRegCode())){//检查时间校正
			if(!RSAHelper.checkDate(regInfo)){
				logger.error("dateerror");//日期错误
				return responseEvent;
			}
		}
		try {			
			String bizName = this.getClass().getName();
			logger.info("******************** Biz - " + bizName
					+ " 's performTask begin ********************");
			logger.info(requestEvent.toString());
			logger.info(" >>>>>>>> requestParam's size : " + CollectionUtil.convert(requestParam).size());
			
			String roleName = requestEvent.getRoleName();
			String loginName = requestEvent.getLoginName();
			// An empty trimmed role name together with the login name "admin" marks a super admin,
			// which also sets both isUp flags.
			if(roleName!=null&&StringUtil.trim(roleName).equals("")&&StringUtil.trim(loginName).equals("admin")){
				isSuperAdmin = true;
				isUpSystemAdmin = true;
				isUpSiteAdmin=true;
			}
			// The system administrator role also sets isUpSiteAdmin, while the site administrator
			// role below sets only the site flags, so isUpSiteAdmin is true for all three roles.
			if(roleName!=null&&StringUtil.trim(roleName).equals("系统管理员")){
				isSystemAdmin = true;
				isUpSystemAdmin = true;
				isUpSiteAdmin=true;
				
			}
			if(StringUtil.convert(roleName).equals("网站管理员")){
				isSiteAdmin = true;
				isUpSiteAdmin=true;			
			}	
			// The response carries the request's session, channel, site, role and login before
			// performTask fills it.
			responseEvent = new ResponseEvent(requestEvent.getSessionID(),
					requestEvent.getChannelType(), requestEvent.getSiteid(),requestEvent.getRoleName(), requestEvent.getLoginName());
			performTask(requestEvent, responseEvent);
			
			logger.info("******************** Biz - " + bizName
					+ " 's performTask end ********************");
			logger.debug(" >>>>>>>> responseParam's size : " + CollectionUtil.convert(requestParam).size());
		} finally{
			// 权限标志只对当前请求有效
			isSuperAdmin = false;
			isSystemAdmin = false;
			isSiteAdmin=false;
			isUpSiteAdmin=false;
			isUpSystemAdmin = false;
			// userErrorCode starts as an empty string, so unless a subclass sets it, the response
			// code is overwritten with that empty string; setting it to null keeps whatever code
			// performTask left.
			if (responseEvent != null && userErrorCode != null) {
				responseEvent.setRepCode(userErrorCode);
			}
		}
		return responseEvent;
	}
	/**
	 * 设置用户易读的错误码，用于告知前台界面如何提示出错信息，若为<code>null</code>则不能提示任何信息.
	 * 
	 * @param errorCode
	 *            错误码
	 */
	protected void setUserErrorCode(String errorCode) {
		this.userErrorCode = errorCode;
	}


}
