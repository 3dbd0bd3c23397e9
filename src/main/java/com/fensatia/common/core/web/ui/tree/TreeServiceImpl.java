/*
 * Runs HQL through the injected DAO to feed tree widgets. findSubTreeByPid returns one level of
 * children for lazy loading, findTree returns every row of an entity in one load, and
 * findSiteNameByid looks up a single name. Entity names are concatenated into the queries, so
 * checkEntityName validates them first, and ids are quoted with their single quotes doubled. The
 * entity "Column" is handled apart: only rows with deleted = 0 are returned, ordered by orders
 * instead of createTime. setGenericDaoImpl must be called before any query.
 */
package com.fensatia.common.core.web.ui.tree;

import com.fensatia.common.core.dao.GenericDaoImpl;
import com.fensatia.common.core.util.CollectionUtil;
import com.fensatia.common.core.web.ui.Node;

import java.util.List;

/**
 * 树实现
 *
 */

public class TreeServiceImpl implements TreeService {

	private GenericDaoImpl genericDao;

	/**
	 * 根据父ID取出相应数据
	 * 
	 * @param pid
	 * @return
	 */
	public List<Node> findDataByPid(String pid) {
		// The pid is passed to the DAO unchanged, as the whole query string.
		return genericDao.getFindByComplat(pid);
	}

	public void setGenericDaoImpl(GenericDaoImpl genericDao) {
		this.genericDao = genericDao;
	}

	/**
	 * 通过ID获取站点名称
	 */
	@Override
	public String findSiteNameByid(String id) {
		String siteName = "";
		// String.valueOf turns a null id into the text "null", so the query still runs instead of
		// throwing.
		String hql = "select site.name from Site site where site.id='" + String.valueOf(id).replace("'", "''") + "'";
		List list = genericDao.getFindByComplat(hql);
		// An empty result keeps the empty-string default; when there are rows, only the first is
		// used.
		if (!CollectionUtil.isEmpty(list)) {
			siteName = (String) list.get(0);
		}
		return siteName;
	}

	/**
	 * 根据当前父ID获取子树信息，延时加载
	 */
	@Override
	public List findSubTreeByPid(String entityName, String pid) {
		checkEntityName(entityName);
		String hql = "";
		// "0" selects the roots, whose parent is null; any other pid is matched as quoted text.
		if ("0".equals(pid)) {// 顶级树
			if (entityName.equals("Column")) {// 数据库字段是否区别
				hql = "select n.id, n.name, n.linkAddress, n.leaf from " + entityName
						+ " n where n.deleted = 0 and n.parent.id is null order by orders DESC";
			} else {
				hql = "select n.id, n.name, n.linkAddress, n.leaf from " + entityName
						+ " n where n.parent.id is null order by createTime DESC";
			}
		} else {
			String safePid = String.valueOf(pid).replace("'", "''");
			if (entityName.equals("Column")) {
				hql = "select n.id, n.name, n.linkAddress, n.leaf from " + entityName
						+ " n where n.deleted = 0 and n.parent.id='" + safePid + "' order by orders DESC";
			} else {
				hql = "select n.id, n.name, n.linkAddress, n.leaf from " + entityName
						+ " n where n.parent.id='" + safePid + "' order by createTime DESC";
			}
		}
		return genericDao.getFindByComplat(hql);
	}

	/**
	 * 获取树列表的数据,一次性加载
	 */
	@Override
	public List findTree(String entityName, boolean withChecked) {
		checkEntityName(entityName);
		String hql = "";
		String check = "";
		if (withChecked) {
			// The leading comma appends the column to the select list, and the trailing space
			// keeps it apart from the following "from".
			check = ", n.checked ";
		}
		if (entityName.equals("Column")) {
			hql = "select n.id, n.pid, n.name, n.linkAddress " + check + "from " + entityName
					+ " n where n.deleted = 0  order by orders DESC";
		} else {
			hql = "select n.id, n.pid, n.name, n.linkAddress " + check + "from " + entityName
					+ " n order by createTime DESC";
		}
		return genericDao.getFindByComplat(hql);
	}

	/**
	 * 实体名须为（可带包名的）Java标识符
	 */
	private static void checkEntityName(String entityName) {
		if (entityName == null || entityName.isEmpty()) {
			throw new IllegalArgumentException("Invalid entity name");
		}
		for (String part : entityName.split("\\.", -1)) {
			if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
				throw new IllegalArgumentException("Invalid entity name: " + entityName);
			}
			for (int i = 1; i < part.length(); i++) {
				if (!Character.isJavaIdentifierPart(part.charAt(i))) {
					throw new IllegalArgumentException("Invalid entity name: " + entityName);
				}
			}
		}
	}

}
