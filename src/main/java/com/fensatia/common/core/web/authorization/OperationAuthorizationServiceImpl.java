/*
 * Works out which operation buttons a user may use on a column or article by building HQL strings
 * and running them through the injected GenericDaoImpl. Site admins get every operation of the
 * requested type. With no column given, rights come from the user's grants on the root identifier
 * "0". Otherwise the column's creator gets all operations, and anyone else is checked against
 * their grants on the column and then, failing those, on each ancestor that appendColumnPath
 * collects. Values enter the query text through quote and numberLiteral, and setGenericDaoImpl
 * must be called before any lookup.
 */
package com.fensatia.common.core.web.authorization;

import com.fensatia.ccms.biz.columnmanager.domain.Column;
import com.fensatia.common.core.dao.GenericDaoImpl;
import com.fensatia.common.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>Title: CCMS</p>
 *
 * <p>Description: 操作权限服务层实现类</p>
 *
 */
public class OperationAuthorizationServiceImpl implements
		OperationAuthorizationService {
	private static final Logger LOG = Logger
			.getLogger(OperationAuthorizationServiceImpl.class);

	/**
	 * Set only through setGenericDaoImpl; every query in this class goes through it.
	 */
	private GenericDaoImpl genericDao;

	/**
	 * 获得某个栏目、文章上的操作按钮权限
	 * 
	 * @param siteId
	 *            站点
	 * @param userId
	 *            用户
	 * @param columnId
	 *            栏目
	 * @param extra
	 *            是否有追加权限
	 * @param type
	 *            类型(0栏目,1文章)
	 * @param isAdmin
	 *            是否是管理员权限
	 * @return
	 */
	public List findOperationByUserAuthorization(String siteId, String userId,
			String columnId, String extra, String type, boolean isAdmin) {
		// Stays null when no rule decides, for example an admin call with type "undefined" or an
		// ancestor walk that finds nothing. An empty list is returned when a rule decides the user
		// gets no operations.
		List list = null;
		StringBuffer sql = new StringBuffer();
		LOG.debug("columnId=========================" + columnId);
		// type is compared before any null check, so callers must pass a non-null value. "column"
		// and "article" become the codes 0 and 1, and any other string passes through unchanged.
		if (type.equals("column"))
			type = "0";
		if (type.equals("article"))
			type = "1";
		// 站点管理员权限获取所有对栏目的权限
		if (isAdmin) {
			sql.append("select oper.id, oper.name ");
			sql.append(" from Operation oper ");
			if (type != null && !type.equals("")) {
				sql.append("where oper.types = " + numberLiteral(type) + "");
			}
			LOG.debug("sql.toString=======isUpSiteAdmin===================" + sql.toString());
			// The query runs only for a non-empty type other than "undefined"; otherwise list
			// stays null even though the SQL was built.
			if (type != null && !type.equals("") && !type.equals("undefined")) {
				list = genericDao.getFindByComplat(sql.toString());
				genericDao.clearCache();
			}
		} else if (null == columnId || columnId.equals("")
				|| columnId.equals("null") || columnId.equals("0")) {
			// No column given (null, empty, "null" or "0"): use the user's grants on the site
			// root, stored under identifier "0", for operations of the requested type.
			sql
					.append("select r.authority.operation.id,r.authority.operation.name");
			sql.append(" FROM UserRight r");
			sql.append(" WHERE r.authority.resource.type = 1");
			sql.append(" AND   r.authority.resource.identifier = '"
					+ "0" + "' ");
			sql.append(" AND   r.user.id = '" + quote(userId) + "'");
			sql
					.append(" AND   r.authority.resource.site.id = '" + quote(siteId)
							+ "'");
			sql.append(" AND   r.authority.operation.types = " + numberLiteral(type) + "");
			LOG.debug("sql.toString=======columnId==0===================" + sql.toString());
			list = genericDao.getFindByComplat(sql.toString());
			genericDao.clearCache();
		} else { // 判断用户是否为该栏目的创建者
			// Creator check. The query has no site condition, so any row means the user created
			// this column id, and the creator then gets every Operation with no type filter.
			String hql = "FROM Column column WHERE column.creator.id  = '"
					+ quote(userId) + "'" + " AND column.id = '" + quote(columnId) + "'";
			List columnList = genericDao.getFindByComplat(hql); // 栏目
			// 用户有该栏目的操作权限
			if (null != columnList && columnList.size() > 0) {
				sql.append("SELECT oper.id, oper.name  ");
				sql.append(" FROM Operation oper");
				list = genericDao.getFindByComplat(sql.toString());
			} else {
				// 初始查询
				sql
						.append("select r.authority.operation.id,r.authority.operation.name,r.authority.id,r.authority.columnExtends ");
				// Base query shared by the three checks below. Each row holds four values:
				// operation id, operation name, authority id and the columnExtends flag, the same
				// layout the ancestor walk reads by index.
				sql.append("FROM UserRight r");
				sql.append(" WHERE r.authority.resource.type = 1");
				sql.append(" AND   r.authority.resource.identifier = '"
						+ quote(columnId) + "'");
				sql.append("   AND   r.user.id = '" + quote(userId) + "'");
				sql.append("   AND   r.authority.resource.site.id = '" + quote(siteId)
						+ "'");

				// 取得所查询栏目的所有树根栏目
				StringBuffer paths = new StringBuffer();
				paths.append(columnId);
				// Appends each ancestor id and a closing ",0", so column 5 under 3 under 1 gives
				// "5,3,1,0".
				this.appendColumnPath(paths, columnId, siteId);

				String pathString = StringUtil.clearRepeat(paths.toString());
				pathString = StringUtil.replaceFirst(pathString, ",");

				// 处理排除跟栏目的权限
				if (StringUtil.contains(pathString, ",0")) {
					// Moves the root marker to the end so that stripping it below leaves only real
					// column ids.
					pathString = pathString.replace(",0", "");
					pathString = pathString + ",0";
				}
				// Strips the root from the end, leaving the column and its ancestors to walk,
				// nearest first: "5,3,1,0" gives 5, 3, 1.
				String pathStringOutRoot = StringUtil.replaceFirst(StringUtil
						.replaceFirst(pathString, "0"), ",");
				String[] paramPaths = pathStringOutRoot.split(",");

				// 是否有当前栏目相关权限
				List rList = null;
				// 是否具有当前栏目上的所有权限
				List rsList = null;
				// 是否具有当前栏目上的非所有权限
				List rsSpectList = null;

				// 1.当前栏目是否具有一般权限
				StringBuffer rightSql = new StringBuffer();
				rightSql.append(sql);
				rightSql.append("   AND   r.authority.operation.types = "
						+ numberLiteral(type) + "");
				// Three checks on the column itself: grants of the requested type, grants of type
				// 9, and grants of any type other than 9.
				rList = genericDao.getFindByComplat(rightSql.toString());
				genericDao.clearCache();

				// 2.当前栏目是非具有权限编码为9的所有权限
				StringBuffer rSql = new StringBuffer();
				rSql.append(sql);
				rSql.append("   AND   r.authority.operation.types = 9");
				rsList = genericDao.getFindByComplat(rSql.toString());
				genericDao.clearCache();

				// 3.当前栏目是非具有权限编码非9的所有权限
				StringBuffer rSpectSql = new StringBuffer();
				rSpectSql.append(sql);
				rSpectSql.append("   AND   r.authority.operation.types != 9");
				rsSpectList = genericDao.getFindByComplat(rSpectSql.toString());
				genericDao.clearCache();

				// 如果当前栏目上具有特权，则返回该权限相关
				if (null != rList && rList.size() > 0) {
					// The order decides. Matching grants win. Otherwise a type-9 grant yields an
					// empty list. Otherwise ancestors are searched, but only when the column has
					// no non-9 grant at all, so other non-9 grants without one of this type leave
					// list null.
					list = rList;
				} else if (null != rsList && rsList.size() > 0) {
					list = new ArrayList();
				} else if (null == rsSpectList || rsSpectList.size() == 0) {
					// 当前栏目无任何权限时，逐级查找父栏目的权限
					for (int i = 0; i < paramPaths.length; i++) {
						// The walk stops at the first ancestor that sets list. paramPaths begins
						// with the column itself, so the first pass repeats that column's checks.
						if (list != null) {
							break;
						}
						// 1.当前栏目是否具有一般权限
						StringBuffer pSql = new StringBuffer();
						pSql
								.append("select r.authority.operation.id,r.authority.operation.name,r.authority.id,r.authority.columnExtends ");
						pSql.append("FROM UserRight r");
						pSql.append(" WHERE r.authority.resource.type = 1");
						pSql.append(" AND   r.authority.resource.identifier = '"
								+ quote(paramPaths[i]) + "'");
						pSql.append("   AND   r.user.id = '" + quote(userId) + "'");
						pSql.append("   AND   r.authority.resource.site.id = '"
								+ quote(siteId) + "'");

						StringBuffer pathSql = new StringBuffer();
						pathSql.append(pSql);
						pathSql.append("   AND   r.authority.operation.types = "
								+ numberLiteral(type) + "");
						List pList = genericDao
								.getFindByComplat(pathSql.toString());
						genericDao.clearCache();

						// 2.当前栏目是非具有权限编码非9的所有权限
						StringBuffer pSpectSql = new StringBuffer();
						pSpectSql.append(pSql);
						pSpectSql.append("   AND   r.authority.operation.types != 9");
						List psList = genericDao.getFindByComplat(pSpectSql
								.toString());
						genericDao.clearCache();

						// 如果当前栏目上具有标注0的权限，则不继续处理，如果为1则继承树根权限，无权限则继续上层查找
						if (null != pList && pList.size() > 0) {
							// columnExtends is true only when index 3 holds the text "true" in any
							// case. A non-extending grant with an authority id ends the walk with
							// an empty list, and an extending one returns that ancestor's rows.
							// Example: column 5 has no rights and parent 3 holds a grant of this
							// type flagged true, so list becomes 3's rows.
							for (int j = 0; j < pList.size() && (list == null); j++) {
								Object[] columnOperation = (Object[]) pList
										.get(j);
								if (columnOperation == null) {
									continue;
								} else if (columnOperation.length >= 3) {
									boolean columnExtends = false;
									if (columnOperation[3] != null
											&& !columnOperation[3].equals("")) {
										columnExtends = Boolean
												.parseBoolean(String
														.valueOf(columnOperation[3]));
									}
									if (columnOperation[2] != null && !columnExtends) {
										list = new ArrayList();
									}
									if (columnExtends) {
										list = pList;
									}
								}
							}
						} else if (null != psList && psList.size() > 0) {
							// No grant of the requested type but some other non-9 grant here: the
							// walk ends with an empty list.
							list = new ArrayList();
						}

						StringBuffer ppSql = new StringBuffer();
						ppSql.append(pSql);
						ppSql.append("   AND   r.authority.operation.types = 9");
						List ppList = genericDao.getFindByComplat(ppSql
								.toString());
						// A type-9 grant on this ancestor also ends the walk with an empty list if
						// nothing else decided. The type-9 query runs even after list is set.
						if (list == null && null != ppList && ppList.size() > 0) {
							list = new ArrayList();
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * 获取栏目的所有树根
	 * 
	 * @param paths
	 * @param columnid
	 */
	private void appendColumnPath(StringBuffer paths, String columnid,
			String siteId) {

		// Matches the column only if neither it nor its site is flagged deleted. A missing or
		// deleted column ends the path with ",0", just as a column without a parent does.
		String sql = " FROM Column column WHERE column.site.id = '" + quote(siteId)
				+ "'  AND " + "column.id = '" + quote(columnid) + "'"
				+ " AND column.deleted = 0  AND " + "column.site.deleted = 0"
				+ " ORDER BY column.orders DESC";

		List columnList = genericDao.getFindByComplat(sql);
		if (null != columnList && columnList.size() > 0) {
			Column column = (Column) columnList.get(0);
			if (column.getParent() != null) {
				String columnId = column.getParent().getId();
				paths.append("," + columnId);
				// Recurses once per ancestor, so ids are added nearest first toward the root.
				this.appendColumnPath(paths, columnId, siteId);
			} else {
				paths.append(",0");
			}
		} else {
			paths.append(",0");
		}
	}

	private static String quote(String value) {
		// Doubles single quotes so a value stays inside its quoted literal: a'b becomes a''b. null
		// passes through and prints as null when concatenated.
		return value == null ? null : value.replace("'", "''");
	}

	private static String numberLiteral(String value) {
		// Integer strings such as "1" or "-2" go in bare. Anything else becomes a quoted literal,
		// so "abc" gives 'abc' and null gives 'null'.
		if (value != null && value.matches("-?\\d+")) {
			return value;
		}
		return "'" + quote(value) + "'";
	}

	public void setGenericDaoImpl(GenericDaoImpl genericDao) {
		this.genericDao = genericDao;
	}

}
