/*
 * Runs a service against a request event and turns any exception into a ResponseEvent with code
 * 100001 instead of propagating it. Instance calls use the request given to the constructor or
 * setRequest. The static delegate and queryDelegate first tag the request's transaction type,
 * general or query, and both then go through executeService.
 */
package com.fensatia.common.core.web;

import com.fensatia.common.core.service.BaseService;
import com.fensatia.common.core.service.IBaseService;
import com.fensatia.common.core.web.event.RequestEvent;
import com.fensatia.common.core.web.event.ResponseEvent;

import org.apache.log4j.Logger;

public class BizDelegate implements IDelegate {

	/** log4j logger instance. */
	private static Logger logger = Logger.getLogger(BizDelegate.class);

	/** Request Object. */
	protected RequestEvent request = null;

	public BizDelegate(RequestEvent req) {
		request = req;
	}

	public BizDelegate() {
	}

	/**
	 * delegate
	 * 
	 * @param service
	 *            BaseService
	 * @return ResponseEvent
	 */
	public ResponseEvent delegate(BaseService service) {
		// Depends on a request supplied by the constructor or setRequest beforehand.
		return delegate(request, service);
	}

	/**
	 * set Request
	 * 
	 * @param req
	 *            RequestEvent
	 */
	public void setRequest(RequestEvent req) {
		request = req;
	}

	public static ResponseEvent delegate(RequestEvent req, IBaseService service) {
		// The type is written onto the caller's own event, so it stays set after the call returns.
		req.setTxType(RequestEvent.TX_TYPE_GENERAL);
		return executeService(req, service);
	}

	public static ResponseEvent queryDelegate(RequestEvent req,
			IBaseService service) {
		ResponseEvent resp = null;

		try {

			req.setTxType(RequestEvent.TX_TYPE_QUERY);
			resp = executeService(req, service);
		} catch (Exception e) {

			// resp is still null whenever this block runs, so a blank event is created to carry
			// code 100001.
			if (resp == null) {
				resp = new ResponseEvent("", "", "", "", "");
			}

			resp.setRepCode("100001");
			logger.debug("server response error.", e);
			logger.error("server response error.");
		}
		return resp;
	}

	public static void getVersion() {
	}

	/**
	 * execute server.
	 * 
	 * @param req
	 *            RequestEvent
	 * @param service
	 *            IBaseService
	 * @return ResponseEvent
	 */
	private static ResponseEvent executeService(RequestEvent req,
			IBaseService service) {
		ResponseEvent resp = null;
		try {

			resp = service.execute(req);
		} catch (Exception ex) {
			// When execute throws, resp was never assigned, so a blank five-field event is made to
			// carry the error code.
			if (resp == null) {
				resp = new ResponseEvent("", "", "", "", "");
			}
			resp.setRepCode("100001");
			logger.debug("server response error.", ex);
			ex.printStackTrace();
			logger.error("server response error.");

		}
		return resp;
	}
}
