/*
 * Drives GeneralAction and BizDelegate with a minimal action and service defined here. One test
 * runs a full Struts execute with a mock request and session and expects the default_error forward
 * with the message dateerror. The delegate tests show how a request's role name and login name set
 * the service's role flags, and how a user error code becomes the response code. They also show
 * how queryDelegate answers 100001 for a null request or a failing service.
 */
package com.fensatia.common.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.fensatia.common.core.TestContext;
import com.fensatia.common.core.service.BaseService;
import com.fensatia.common.core.web.event.BaseRequestEvent;
import com.fensatia.common.core.web.event.RequestEvent;
import com.fensatia.common.core.web.event.ResponseEvent;

public class GeneralActionTest {

	/** An action of the calling application's. */
	static class TestAction extends GeneralAction {
		protected void init(String userIndr) {
		}

		protected void performTask(ActionForm form, RequestEvent reqEvent, String userIndr) {
			// Any call that reaches performTask asks for the default_success forward.
			setRedirectPage("default_success", null);
		}

		protected void doFormFillment(ActionForm form, ResponseEvent respEvent, String userIndr) {
		}
	}

	/** A service of the calling application's: notes the role flags it runs with. */
	static class TestService extends BaseService {
		/**
		 * Each performTask call appends one line of the five role flags and the transaction type,
		 * in call order.
		 */
		final List<String> seen = new ArrayList<String>();

		/**
		 * When set, performTask passes it on as the user error code.
		 */
		String errorCode;

		/**
		 * When true, performTask throws after recording its line, so the failure path can be
		 * exercised.
		 */
		boolean fail;

		public void performTask(RequestEvent requestEvent, ResponseEvent responseEvent) {
			seen.add(isSuperAdmin + " " + isSystemAdmin + " " + isSiteAdmin + " " + isUpSystemAdmin + " " + isUpSiteAdmin
					+ " " + requestEvent.getTxType());
			if (errorCode != null) {
				setUserErrorCode(errorCode);
			}
			if (fail) {
				throw new IllegalStateException("failed");
			}
		}

		public ResponseEvent validateData(RequestEvent requestEvent) {
			return null;
		}
	}

	/**
	 * Only the role name and login name vary; the other arguments stay fixed, and s1 comes back as
	 * the response's site id below.
	 */
	private static RequestEvent request(String roleName, String loginName) {
		return new BaseRequestEvent("web", "sid", "s1", roleName, loginName);
	}

	@Test
	public void withoutLicenceTheRequestForwardsToDefaultError() throws Exception {
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(TestContext.moduleConfig());
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/ccms/test.do");
		request.setSession(new MockHttpSession(TestContext.SERVLET_CONTEXT));
		// The session is created for the mock request before execute runs.
		WebSessionManager.createSession("sid", "s1", "", "admin", request);

		ActionForward forward = new TestAction().execute(mapping, new FileUploadForm(), request,
				new MockHttpServletResponse());
		assertSame(TestContext.moduleConfig().findForwardConfig("default_error"), forward);
		assertEquals("/error.jsp", forward.getPath());
		assertEquals("dateerror", request.getAttribute("message"));
	}

	@Test
	public void serviceRunsWithTheRoleFlagsOfTheRoleName() {
		TestService service = new TestService();
		TestAction action = new TestAction();
		// As the expected list shows, an empty role with login admin sets super admin and both up
		// flags. The system admin role sets system admin and both up flags. The site admin role
		// sets site admin and only the up-site flag. A null role sets none, even for admin. All
		// four run with transaction type 0.
		action.doWebDelegate(service, request("", "admin"));
		action.doWebDelegate(service, request("系统管理员", "a"));
		action.doWebDelegate(service, request("网站管理员", "b"));
		action.doWebDelegate(service, request(null, "admin"));
		assertEquals("[true false false true true 0, false true false true true 0, "
				+ "false false true false true 0, false false false false false 0]", service.seen.toString());
	}

	@Test
	public void userErrorCodeBecomesTheResponseCode() {
		TestService service = new TestService();
		service.errorCode = "2001";
		ResponseEvent response = BizDelegate.delegate(request("", "u"), service);
		assertEquals("2001", response.getRepCode());
		assertEquals("s1", response.getSiteId());
	}

	@Test
	public void queryDelegateRunsAsQueryAndAnswers100001WithoutARequest() {
		TestService service = new TestService();
		assertEquals("", BizDelegate.queryDelegate(request("", "u"), service).getRepCode());
		// queryDelegate runs the service with transaction type 3, and login u with an empty role
		// sets no flag.
		assertEquals("[false false false false false 3]", service.seen.toString());
		assertEquals("100001", BizDelegate.queryDelegate(null, service).getRepCode());

		service.fail = true;
		ResponseEvent failed = BizDelegate.queryDelegate(request("", "u"), service);
		assertEquals("100001", failed.getRepCode());
		// A failing service also answers 100001, and its response carries an empty site id instead
		// of s1.
		assertEquals("", failed.getSiteId());
	}
}
