/*
 * A Hibernate interceptor that overrides only findDirty and passes every call straight to
 * EmptyInterceptor, so dirty checking keeps Hibernate's default behaviour.
 */
package com.fensatia.common.core.dao;

import java.io.Serializable;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

public class UpdateInterceptor extends EmptyInterceptor {

	private static final long serialVersionUID = 4703230051956749622L;


	@Override
	public int[] findDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
			String[] propertyNames, Type[] types) {
		return super.findDirty(entity, id, currentState, previousState, propertyNames, types);
	}

}
