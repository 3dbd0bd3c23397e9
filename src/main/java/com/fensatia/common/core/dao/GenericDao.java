/*
 * Declares a generic data-access contract for a persistent type T keyed by PK, using Hibernate's
 * LockMode on the locking calls and Spring's DataAccessException on the cache calls. Most reads
 * and writes come as a plain form and an AndClear form with the same parameters. Queries are
 * reached by id, by named query or named SQL, by a define string with condition strings, or by the
 * caller's own HQL, and results are paged by int page number and size or through a Pagination
 * object.
 */
package com.fensatia.common.core.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.hibernate.LockMode;
import org.springframework.dao.DataAccessException;

/**
 * Both type parameters must be Serializable, so an entity type and its key type must each
 * implement it before a DAO can be declared for them.
 */
public interface GenericDao<T extends Serializable, PK extends Serializable> {

	public T getAndClear(PK id);

	public T getAndNonClear(PK id);

	public T getWithLock(PK id, LockMode mode);

	public T loadWithLock(PK id, LockMode mode);

	public T load(PK id);

	public List<T> loadAll();

	/**
	 * Unlike getWithLock and loadWithLock, this takes the entity itself rather than its key and
	 * returns nothing.
	 */
	public void loadWithLock_2(T entity, LockMode mode);

	public void lock(T entity, LockMode mode);

	public void initialize(Object proxy);

	public void flush();

	public void update(T entity);

	public void updateAndClear(T entity);

	public void updateWithLock(T entity, LockMode mode);

	public void save(T entity);

	public void saveAndClear(T entity);

	public void saveOrUpdate(T entity);

	public void saveOrUpdateAndClear(T entity);

	public void saveOrUpdateAll(Collection<T> entities);

	public void saveOrUpdateAllAndClear(Collection<T> entities);

	public void delete(T entity);

	public void deleteWithLock(T entity, LockMode mode);

	public void deleteByKey(PK id);

	public void deleteByKeyWithLock(PK id, LockMode mode);

	public void deleteAll(Collection<T> entities);

	/**
	 * Takes the ids as one comma-separated String rather than a PK collection (an id may stand in
	 * single quotes) and returns an int, taken to be the number of rows removed.
	 */
	public int deleteByIds(String ids);

	/**
	 * Returns an int count; this form binds one named parameter, and the array form below takes
	 * names and values as two parallel arrays.
	 */
	public int bulkUpdate(String hql, String paramName, Object paramValue);

	public int bulkUpdate(String hql, String[] paramNames, Object[] paramValues);

	public List<T> findAll();

	/**
	 * Runs the caller's own HQL as given.
	 */
	public List<T> getFindByComplat(String hql);

	public int getUpdateByComplat(String hql);

	/**
	 * Named-query finders return a raw List, so element types are unchecked and callers cast each
	 * row.
	 */
	public List findByNamedQuery(String query);

	public List findByNamedQueryAndClear(String query);

	public List findByNamedQuery(String query, String paramName, Object paramValue);

	public List findByNamedQueryAndClear(String query, String paramName, Object paramValue);

	public List findByNamedQuery(String query, String[] paramNames, Object[] paramValues);

	public List findByNamedQueryAndClear(String query, String[] paramNames, Object[] paramValues);

	/**
	 * The paged overloads add an int pageNumber and pageSize, and their query argument is named
	 * define rather than query.
	 */
	public List findByNamedQuery(String define, int pageNumber, int pageSize);

	public List findByNamedQueryAndClear(String define, int pageNumber, int pageSize);

	public List findByNamedQuery(String define, String paramName, Object paramValue, int pageNumber,
			int pageSize);

	public List findByNamedQueryAndClear(String define, String paramName, Object paramValue, int pageNumber,
			int pageSize);

	public List findByNamedQuery(String define, String[] paramNames, Object[] paramValues, int pageNumber,
			int pageSize);

	public List findByNamedQueryAndClear(String define, String[] paramNames, Object[] paramValues,
			int pageNumber, int pageSize);

	/**
	 * Each Pagination overload takes a Pagination and returns one; the condition forms add either
	 * one name and value or parallel arrays of them.
	 */
	public Pagination getPagination(Pagination pagination);

	public Pagination getPaginationByQueryString(Pagination pagination);

	public Pagination getPagination(Pagination pagination, String condition, Object value);

	public Pagination getPagination(Pagination pagination, String[] conditions, Object[] values);

	/**
	 * Rows come back as String arrays and bound values are Strings only, unlike the Object values
	 * that bulkUpdate accepts.
	 */
	public List<String[]> findByNamedSQL(String sql);

	public List<String[]> findByNamedSQL(String sql, String condition, String value);

	public List<String[]> findByNamedSQL(String sql, String[] conditions, String[] values);

	public List findByDefine(String define, String condition, String value);

	public List findByDefineAndClear(String define, String condition, String value);

	public List findByDefine(String define, String[] condition, String[] value);

	public List findByDefineAndClear(String define, String[] conditions, String[] values);

	public int updateByDefine(String define, String condition, String value);

	public int updateByDefineAndClear(String define, String condition, String value);

	public int updateByDefine(String define, String[] condition, String[] value);

	public int updateByDefineAndClear(String define, String[] conditions, String[] values);

	/**
	 * DataAccessException is Spring's unchecked exception, so declaring it here does not force
	 * callers to catch it.
	 */
	public void cleanCache() throws DataAccessException;

	public void clearCache() throws DataAccessException;

	/**
	 * This is the only paged define finder, and it has no AndClear counterpart.
	 */
	public List findByDefine(String define, String condition, String value, int pageNumber, int pageSize);

	/**
	 * @param attribute
	 *            实体字段名
	 */
	public Pagination getPaginationByIds(Pagination pagination, String attribute, Object ids);

	/**
	 * @param attributes
	 *            实体字段名
	 */
	public Pagination getPaginationByIds(Pagination pagination, String[] attributes, Object[] ids);

}
