package com.fensatia.common.core.service;

import com.fensatia.common.core.web.event.RequestEvent;
import com.fensatia.common.core.web.event.ResponseEvent;

/**
 * 执行业务逻辑的统一接口.
 * 
 */
public interface IBaseService {

	/**
	 * 所有业务处理Service的入口.
	 * 
	 * @param requestEvent
	 * @return responseObject
	 */
	ResponseEvent execute(RequestEvent requestEvent) throws Exception;

}
