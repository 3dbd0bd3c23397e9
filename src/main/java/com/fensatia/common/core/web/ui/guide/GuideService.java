/*
 * Contract for turning an entity id into its ancestor name path.
 */
package com.fensatia.common.core.web.ui.guide;

import java.util.List;

/**
 * 导航
 */

public interface GuideService {

	List findObjName(List objlist, String id, String entityName);

	String getObjName(String id, String tag, String entityName);

}
