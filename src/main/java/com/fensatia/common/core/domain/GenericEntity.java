/*
 * An abstract base for entities that adds only a public no-argument constructor to Entity.
 */
package com.fensatia.common.core.domain;

public abstract class GenericEntity implements Entity {

	public GenericEntity() {

	}

}
