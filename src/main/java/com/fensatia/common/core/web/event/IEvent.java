package com.fensatia.common.core.web.event;

import java.io.Serializable;

/**
 * <p>Title: CCMS</p>
 *
 * <p>Description: 公用事件接口，所有的请求对象和应答对象都都必须实现</p>
 *
 */
public interface IEvent extends Serializable{

}
