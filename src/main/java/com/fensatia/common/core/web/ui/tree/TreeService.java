/*
 * Contract for loading tree data by parent, one level lazily or a whole entity at once, plus site
 * names.
 */
package com.fensatia.common.core.web.ui.tree;

import com.fensatia.common.core.web.ui.Node;

import java.util.List;

/**
 * 树接口
 *
 */

public interface TreeService {

	List<Node> findDataByPid(String pid);

	String findSiteNameByid(String id);

	List findSubTreeByPid(String entityName, String pid);

	List findTree(String entityName, boolean withChecked);

}
