/*
 * Single-method contract: an implementation runs its work against the supplied BaseService and
 * returns a ResponseEvent.
 */
package com.fensatia.common.core.web;

import com.fensatia.common.core.service.BaseService;
import com.fensatia.common.core.web.event.ResponseEvent;

/**
 * <br>描    述：页面请求转发到业务层的接口
 */
public interface IDelegate {
	public ResponseEvent delegate(BaseService service);
}
