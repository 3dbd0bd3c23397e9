package com.fensatia.common.core.web.event;

import java.io.Serializable;

/**
 * <p>Title: CCMS</p>
 *
 * <p>Description:公用VO接口，所有的VO对象都都必须实现</p>
 *
 */
public interface IValueObject extends Serializable {

}
