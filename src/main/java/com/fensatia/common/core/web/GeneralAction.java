package com.fensatia.common.core.web;

import com.fensatia.common.core.domain.RegInfo;
import com.fensatia.common.core.exception.ActionException;
import com.fensatia.common.core.service.IBaseService;
import com.fensatia.common.core.util.CollectionUtil;
import com.fensatia.common.core.util.DateUtil;
import com.fensatia.common.core.util.PropertiesUtil;
import com.fensatia.common.core.util.RSAHelper;
import com.fensatia.common.core.util.StringUtil;
import com.fensatia.common.core.web.authorization.OperationAuthorizationService;
import com.fensatia.common.core.web.event.BaseRequestEvent;
import com.fensatia.common.core.web.event.RequestEvent;
import com.fensatia.common.core.web.event.ResponseEvent;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * description 通用Action，实现Action的通用处理流程
 * 
 */
public abstract class GeneralAction extends Action {
	/**
	 * 解析biz_exception 用于异常分析
	 */
	private static Properties bizExceptionProperties = PropertiesUtil
			.buildProperties("com/fensatia/ccms/conf/biz_exception.properties");

	// ~ Fields ------------------------------------------------------------
	// ----------------------------------------------------------

	/**
	 * Log4j Logger instance.
	 */
	private final Logger logger = Logger.getLogger(GeneralAction.class);

	/** 按实际子类命名的日志. */
	protected final Logger log = Logger.getLogger(getClass());

	/**
	 * 基础业务处理类
	 */
	private IBaseService baseBiz;

	/**
	 * <p>
	 * 默认跳转文本'default_success'.
	 */
	protected static final String DEFAULT_SUCCESS = "default_success";

	/**
	 * <p>
	 * 默认跳转文本'default_error'.
	 */
	protected static final String DEFAULT_ERROR = "default_error";

	/**
	 * <p>
	 * 渠道[web].
	 */
	protected static final String CHANNEL_TYPE = "web";

	/**
	 * <p>
	 * 系统宏信息[99999]--权限判断失败的错误码
	 */
	protected static final String PERMISSION_VALIDATING_FAILED_CODE = "99999";

	/**
	 * 用户id
	 */
	protected String userIndr = null;

	protected boolean isSuperAdmin = false;

	protected boolean isSystemAdmin = false;

	protected boolean isSiteAdmin = false;

	// 默认管理员权限，包括本身站点和下级站点的权限
	protected boolean isUpSiteAdmin;

	protected boolean isUpSystemAdmin;

	private String forwardPath;

	/**
	 * 重定向跳转至的页面
	 */
	private String redirectPage;

	/**
	 * execute 方法说明
	 * <p>
	 * Struts keeps one instance of each action, so its requests run one at a
	 * time: the user, role and redirect fields belong to the request in hand.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param form
	 *            The optional ActionForm bean for this request (if any)
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 * @return A new ActionForward instance describing where and how control
	 *         will be forwarded, or null if response has already been rendered
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public synchronized ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// The request URI is mapped to a disk path, and then two levels are stripped. For example,
		// /app/web/mod/page.do gives parent /app/web/mod, and /app/web is passed to readFile. The
		// parent must contain a separator, or substring throws.
		String path = request.getSession().getServletContext().getRealPath(
				request.getRequestURI());
		File file = new File(path);
		String pach = file.getParent();
		RegInfo rg = RSAHelper.readFile(pach.substring(0, pach
				.lastIndexOf(File.separator)));
		ActionForward actionForward = null;
		// Processing continues only when registration info is present and decodeString accepts its
		// code. Otherwise control falls through to the "dateerror" forward at the end.
		if (rg != null && rg.getRegCode() != null
				&& RSAHelper.decodeString(rg.getRegCode())) {
			if (!RSAHelper.checkDate(rg)) {
				request.setAttribute("message", "dateerror");
				return mapping.findForward(DEFAULT_ERROR);
			}
			logger
					.info("########################## General Action begin ##########################");

			boolean isSuccessFlag = false;
			// 错误码字符串
			String exCode = "";

			// This happens before the try, so a form that is null or not a GeneralForm throws
			// straight out of execute instead of reaching the error page.
			GeneralForm newActionForm = (GeneralForm) form;
			newActionForm.setShowMessage("");
			String operationType = "";
			newActionForm.setReturnFlag(""); // 页面返回标识
			try {
				log.debug("generalaction start==========="
						+ DateUtil.getCurrTime());
				// 取得sessionId
				userIndr = WebSessionManager.getSessionId(request.getSession(false));
				logger.info("Get user identify : " + userIndr);

				if (userIndr == null) {
					request.setAttribute("message", "用户信息丢失，请重新登陆");
					logger.info("User is null. forward timeout page.");
					return mapping.findForward("timeout");
				}

				// 每次请求重新判断管理员身份
				isSuperAdmin = false;
				isSystemAdmin = false;
				isSiteAdmin = false;
				isUpSiteAdmin = false;
				isUpSystemAdmin = false;
				// Reset on every request so that a page chosen with setRedirectPage in an earlier
				// request does not carry over.
				redirectPage = DEFAULT_SUCCESS;

				// 取得当前登录用户的用户名和用户权限，为后续业务处理提供支持
				String loginName = WebSessionManager.getLoginName(request
						.getSession(false));
				String userTypeValue = WebSessionManager.getRoleName(request
						.getSession(false));

				// An empty role name with login "admin" marks the super admin. The three role
				// checks are independent and only ever set flags to true. A super or system admin
				// also gets both "up" flags, while a site admin gets only isUpSiteAdmin.
				if (userTypeValue != null
						&& StringUtil.trim(userTypeValue).equals("")
						&& StringUtil.trim(loginName).equals("admin")) {
					isSuperAdmin = true;
					isUpSystemAdmin = true;
					isUpSiteAdmin = true;
				}

				if (userTypeValue != null
						&& StringUtil.trim(userTypeValue).equals("系统管理员")) {
					isSystemAdmin = true;
					isUpSystemAdmin = true;
					isUpSiteAdmin = true;
				}

				if (StringUtil.convert(userTypeValue).equals("网站管理员")) {
					isSiteAdmin = true;
					isUpSiteAdmin = true;
				}
				log.debug("get rolename end==========="
						+ DateUtil.getCurrTime());
				// 以下用于判断请求是哪一个按钮发出的，一个Action方法，多个按钮使用的情况
				if (newActionForm.getOperationType() != null) {
					operationType = newActionForm.getOperationType();
				}

				// The permission list is loaded only for a non-empty operationType. Otherwise the
				// form's operation list is left as it was.
				if (operationType != null && !operationType.equals("")) {
					ApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(request.getSession().getServletContext());
					OperationAuthorizationService operAuthService = (OperationAuthorizationService) ctx
							.getBean("operationAuthorizationService");

					// 查询用户有权限的所有按钮操作
					logger.info("Get permission list ...");

					String siteId = WebSessionManager.getSiteId(request
							.getSession(false));
					String nodeId = newActionForm.getNodeId();
					String returnFlag = "1";

					newActionForm.setOperationList(operAuthService
							.findOperationByUserAuthorization(siteId, userIndr,
									nodeId, returnFlag, operationType, isUpSiteAdmin));
				}
				log.debug("get getOperationList end==========="
						+ DateUtil.getCurrTime());
				// 创建通用Web组件容器
				logger.info("Create user inner container ...");

				// The request event below takes its session, site, role and login values from this
				// container, so it must be built first.
				ProjectWebInnerCntr innerCntr = createInnerContainer(request,
						mapping, response, form,
						userIndr);

				// 系统初始化, 业务层collaborator注入
				logger.info("System init ...");

				logger.info("Init Custom Class ...");

				// Called after the container is built and before performTask. baseBiz must be
				// non-null by the delegate call, or the NullPointerException branch handles it.
				init(userIndr);

				// 封装底层接口参数
				RequestEvent reqEvent = new BaseRequestEvent("web", innerCntr
						.getSessionId(), innerCntr.getSiteId(), innerCntr
						.getRoleName(), innerCntr.getLoginName());

				reqEvent.setDealMethod(newActionForm.getDealMethod());

				// 底层接口中传递参数
				Map mapParam = reqEvent.getReqMapParam();
				// 传递request对象参数内容
				mapParam.put("HttpServletRequest", request);
				// 注册信息
				mapParam.put("regInfo", rg);
				log.debug("init user end==========="
						+ DateUtil.getCurrTime());
				logger.info("PerformTask begin ...");

				// 初始化底层提交参数
				performTask(form, reqEvent, userIndr);

				// 完成参数后，方可调用
				logger.info("PerformTask end ...");

				log
						.debug("PerformTask end ...==========="
								+ DateUtil.getCurrTime());
				// 在自定义的 perfromTask 中实现相应的form和底层接口参数的转换
				mapParam.put("pagination", newActionForm.getPagination());
				// pagination is put after performTask, so it replaces any "pagination" entry
				// performTask may have added.
				reqEvent.setReqMapParam(mapParam);
				// 将底层接口参数放入 reqEvent
				logger.info("Invoke business delegate begin ...");

				// 由 baseBiz 来调用 底层业务，完成具体业务逻辑查询功能
				log
						.debug("doWebDelegate begin biz==========="
								+ DateUtil.getCurrTime());
				ResponseEvent respEvent = doWebDelegate(baseBiz, reqEvent);
				log
						.debug("doWebDelegate end biz==========="
								+ DateUtil.getCurrTime());
				logger.info(respEvent);
				logger.info("Validate result ...");

				// 保存response对象参数内容
				Map map = respEvent.getRespMapParam();
				// Added before doFormFillment, which reaches request and response through
				// respEvent. A null respEvent fails on the line above and is reported as
				// NullPointerException.
				map.put("HttpServletResponse", response);
				map.put("HttpServletRequest", request); // 加入request，为了获取session
				logger.info("DoFormFillment begin ...");

				// 将底层接口的返回结果填充到Jsp的form中去
				log.debug("doFormFillment start==========="
						+ DateUtil.getCurrTime());
				doFormFillment(form, respEvent, userIndr);
				log.debug("doFormFillment end==========="
						+ DateUtil.getCurrTime());

				// Copied after doFormFillment so that JSON values set there reach the page.
				request.setAttribute("json_attrnames", newActionForm
						.getJson_attrnames());
				request.setAttribute("json_list", newActionForm.getJson_list());
				logger.info("DoFormFillment end ...");

				logger.info("Action Forward : " + redirectPage);
				log.debug("actionMapping start==========="
						+ DateUtil.getCurrTime());
				// redirectPage may have been changed by setRedirectPage during performTask or
				// doFormFillment.
				actionForward = mapping.findForward(redirectPage);

				log
						.debug("actionMapping end==========="
								+ DateUtil.getCurrTime());
				// Set last, so any exception before this point leaves it false and leads to the
				// error page.
				isSuccessFlag = true;

				// 捕获空指针异常
			} catch (NullPointerException nlpe) {
				exCode = "NullPointerException";
				logger.error("execute performTask error.", nlpe);

				// 捕获 RuntimeException
			} catch (RuntimeException CCMSRE) {
				exCode = "RuntimeException";
				logger.error("execute performTask error.", CCMSRE);

			} catch (IOException CCMSEX) {
				exCode = "IOException";
				logger.error("execute performTask error.", CCMSEX);
			} catch (ActionException td) {
				// 客户定义错误信息
				exCode = td.getMessage();
				logger.error("execute performTask error.", td);
			} catch (Exception ex) {
				// 捕获其他异常
				logger.error("execute performTask error.", ex);
				// An exception with a non-null message leaves exCode as it was initialized.
				if (ex.getMessage() == null) {
					exCode = "System Exception!";
				}
			} finally {
				logger.info("Release system resource.");
			}

			logger
					.info("########################## General Action end ##########################");

			// The redirect to forwardPath comes before the failure check, so a failed request
			// still ends on DEFAULT_ERROR.
			if (forwardPath != null) {
				actionForward = new ActionForward(forwardPath);
				actionForward.setRedirect(true);
			}
			// 处理失败时带着错误信息转到错误页
			if (!isSuccessFlag) {
				request.setAttribute("message", getBizExceptionMessage(request, response, exCode));
				actionForward = mapping.findForward(DEFAULT_ERROR);
			}

			return actionForward;
		}
		// Reached when the registration info is missing or rejected.
		request.setAttribute("message", "dateerror");
		return mapping.findForward(DEFAULT_ERROR);
	}

	// ~ Methods
	// ---------------------------------------------------------------------------

	/**
	 * description 取得系统宏配置信息中的异常错误描述(配置文件biz_exception.properties中获取)
	 * 
	 * @param HttpServletRequest
	 *            request
	 * @param String
	 *            exceptionCode
	 * @return exceptionMessage
	 */
	private String getBizExceptionMessage(HttpServletRequest request,
			HttpServletResponse response, String exceptionCode) {
		String dbErrMsg = "";
		String message = "";

		try {
			if (StringUtil.isEmpty(exceptionCode)) {
				// Returned before any lookup. The message includes the raw code as given.
				message = "Nnknow Exception!(" + exceptionCode + ")";
				return message;
			}

			// A code missing from the properties file gives "code:null", because getProperty
			// returns null.
			message = exceptionCode + ":"
					+ bizExceptionProperties.getProperty(exceptionCode.trim());
			logger.error(message);
			// Codes containing "complat" are logged in full but shown to the user only as a
			// generic server error text.
			if (StringUtil.contains(exceptionCode, "complat")) {
				logger.error(message);
				message = "服务器内部错误";
			}
		} catch (Exception ne) {
			logger.error("Get " + exceptionCode + " custom Exception ", ne);
			// On any lookup failure, the raw code itself is shown.
			message = exceptionCode;
		}
		return message;
	}

	/**
	 * 创建项目通用Web组件容器
	 * 
	 * @param request
	 *            HTTP请求对象
	 * @param mapping
	 *            Struts的Action映射签名
	 * @param response
	 *            HTTP响应对象
	 * @param actionForm
	 *            Web表单.
	 * @param userIdentifier
	 *            创建的用户标识
	 * @return 通用Web项目组件容器
	 */
	private ProjectWebInnerCntr createInnerContainer(HttpServletRequest request,
			ActionMapping mapping, HttpServletResponse response,
			ActionForm actionForm, String userIdentifier) {
		// Null arguments are skipped rather than set. The default success message and URL are
		// always set to null.
		ProjectWebInnerCntrBuilder builder = new ProjectWebInnerCntrBuilder();

		if (mapping != null) {
			builder.setActionMapping(mapping);
		}

		builder.setDefaultSuccessMsg(null);

		builder.setDefaultSuccessRetUrl(null);

		// 需要将ActionForm放到ProjectWebInnerCntr中去
		if (actionForm != null) {
			builder.setForm(actionForm);
		}

		// 设置为默认跳转页面
		builder.setRedirectPage(DEFAULT_SUCCESS);

		if (request != null) {
			builder.setRequest(request);
		}

		if (response != null) {
			builder.setResponse(response);
		}

		if (getServlet() != null) {
			builder.setServlet(getServlet());
		}

		return builder.buildProjectWebInnerCntr(userIdentifier);
	}

	/**
	 * 用于子类初始化BO实例。
	 * 
	 * @param userIndr
	 *            templete method which implements by reserved
	 */
	protected abstract void init(String userIndr) throws Exception;

	/**
	 * DO NOT submit to socket directly with respEvent, after respEvent got from
	 * server.
	 * 
	 * Child class should implement with below pattern: <code>
	 * 
	 * 1. update req: EB0001 eb0001 = (EB0001) eb0001
	 * .covertFormToEbType((GeneralForm) form); req.setEb0001(eb0001);
	 * request.setRequestParameter(req);
	 * 
	 * 3. update resp: resp = response.getResponseParameter(); EB0001 EB0001 =
	 * resp.getEb0001(); GeneralForm gf = eb0001.covertEbToFormType(eb0001);
	 * resp.setEb0001(eb0001); response.setResponseParameter(req); return gf</code>
	 * 
	 * @param form
	 *            not null
	 * @param respEvent
	 *            not null
	 * @param userIndr
	 *            not null
	 * @throws Exception
	 */
	protected abstract void performTask(ActionForm form,
			RequestEvent respEvent, String userIndr) throws Exception;

	/**
	 * 将底层接口的返回结果填充到Jsp的form中去
	 * 
	 * @param form
	 *            not null
	 * @param respEvent
	 *            not null
	 * @param userIndr
	 *            not null
	 * @throws Exception
	 */
	protected abstract void doFormFillment(ActionForm form,
			ResponseEvent respEvent, String userIndr) throws Exception;

	/**
	 * 标准Action响应处理
	 * 
	 * @param respEvent
	 *            ResponseEvent对象
	 * @param repCode
	 *            String 响应码
	 * @throws Exception
	 */
	protected void validateResponse(ResponseEvent respEvent, String repCode)
			throws Exception {
		logger.debug("GeneralAction validateResponse : " + respEvent);

		String retCodeFromResponse = null;

		// 异常已在业务层处理过
		if (respEvent != null) {
			// Only "0" after trimming counts as success; any other code throws ActionException. A
			// null respEvent passes without a check, and a null code throws NullPointerException.
			retCodeFromResponse = respEvent.getRepCode().trim();

			/*
			 * 判断是否为成功的CODE码
			 */
			if (!retCodeFromResponse.equals("0")) {
				// 抛出异常
				throw new ActionException(retCodeFromResponse);
			}
		}
	}

	/**
	 * Transport forward get.
	 * 
	 * @param mapping
	 *            mapping
	 * @param forwardName
	 *            forwardName
	 * @param operationType
	 *            operation type
	 * @return ActionForward
	 * @throws Exception
	 *             e
	 */
	private ActionForward findForward(ActionMapping mapping,
			String forwardName, String operationType) throws Exception {
		return mapping.findForward(forwardName);
	}

	/**
	 * get http session id.
	 * 
	 * @param sessionId
	 *            sessionId got from webClientProxy
	 * @return sessionId
	 */
	protected String getHttpSessionId(String sessionId) {
		return sessionId;
	}

	/**
	 * 设置重定向跳转 请求.
	 * 
	 * @param page
	 * @param operationType
	 *            operation type
	 */
	protected void setRedirectPage(String page, String operationType) {
		redirectPage = page;
	}

	/**
	 * Delegates through BizDelegate.delegate, which marks the request as a general transaction. An
	 * empty request map is only logged and does not stop the call.
	 */
	public ResponseEvent doWebDelegate(IBaseService bizName, RequestEvent reqEvent) {
		// 通过底层接口，进行具体业务逻辑查询功能
		String bizServiceName = bizName.getClass().getName();
		logger.info("Begin remote request : bizName=" + bizServiceName
				+ ";dealMethod=" + reqEvent.getDealMethod());

		ResponseEvent respEvent = null;

		if (StringUtil.isEmpty(bizServiceName)) {
			logger.debug("DoDelegate bizName is null.");
			return respEvent;
		}

		// 比较重要，底层接口的参数
		if (CollectionUtil.isEmpty(reqEvent.getReqMapParam())) {
			logger.debug("DoDelegate request parameter is null.");
		}

		logger.info("Invoke query ...");

		respEvent = BizDelegate.delegate(reqEvent, bizName);

		return respEvent;
	}

	/**
	 * @param aBaseBiz
	 *            the baseBiz to set
	 */
	public void setBaseBiz(IBaseService aBaseBiz) {
		baseBiz = aBaseBiz;
	}

	/**
	 * to get forwardPath.
	 * 
	 * @return forwardPath String
	 */
	public String getForwardPath() {
		return forwardPath;
	}

	/**
	 * to set forwardPath.
	 * 
	 * @param forwardPath
	 *            the forwardPath to set
	 */
	public void setForwardPath(String forwardPath) {
		// Not reset in execute, so once set it redirects every later request handled by this
		// instance.
		this.forwardPath = forwardPath;
	}
}
