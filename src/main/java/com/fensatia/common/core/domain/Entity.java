/*
 * A marker interface with no methods; implementers gain only Serializable.
 */
package com.fensatia.common.core.domain;

import java.io.Serializable;

public interface Entity extends Serializable {

}
