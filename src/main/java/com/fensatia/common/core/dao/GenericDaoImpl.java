/*
 * Gives one entity type generic Hibernate data access through Spring's HibernateTemplate. The
 * entity class is read once from the subclass's generic superclass, and the id-, class- and
 * HQL-based methods use it. Most writes delegate to the template and then flush (cleanCache)
 * and/or empty the session (clearCache), in the orders noted per method. Query methods turn a
 * named query's name into its text via getNamedQueryHql, bind named, positional or JDBC
 * parameters, and return lists. The pagination methods pair each page query with a count query
 * built by toCountHql, add optional keyword LIKE conditions via buildSearchQuery, and turn each
 * row into a String[] with dates formatted.
 */
package com.fensatia.common.core.dao;

import com.fensatia.common.core.util.CollectionUtil;
import com.fensatia.common.core.util.DateUtil;
import com.fensatia.common.core.util.JdbcUtil;
import com.fensatia.common.core.util.StringUtil;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.aspectj.lang.annotation.Aspect;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.type.NullableType;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Generic over the mapped entity T and its identifier type PK. The entity class is found only when
 * a concrete subclass fixes both type arguments.
 */
@Aspect
public class GenericDaoImpl<T extends Serializable, PK extends Serializable> extends HibernateDaoSupport implements
        GenericDao<T, PK> {

    /**
     * Always logs under GenericDaoImpl's own name, while log below uses the runtime subclass's
     * name; both are used, for different messages.
     */
    private final Logger logger = Logger.getLogger(GenericDaoImpl.class);

    public final Logger log = Logger.getLogger(getClass());
    /**
     * Read once when the class is initialised; findPageBySearch compares it to "sqlserver" to pick
     * a database-specific step.
     */
    private static String dbType = JdbcUtil.innerDbType;

    /**
     * Named parameter that buildSearchQuery writes into the HQL and setKeyWordParameter binds, so
     * the two must stay in step.
     */
    private static final String KEYWORD_PARAM = "searchKeyWord";

    /**
     * Set only by the constructor. It stays null when the runtime class's direct superclass is not
     * parameterized, so the methods that pass it to the template or build HQL from its name need a
     * subclass such as UserDao extends GenericDaoImpl<User, Long>.
     */
    private Class<T> entityClass;

    public GenericDaoImpl() {
        // Only the direct generic superclass is inspected. A class two levels below a
        // parameterized GenericDaoImpl gets an unparameterized superclass and leaves entityClass
        // null.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType params = (ParameterizedType) type;
            // Argument 0 is T; the PK argument is not needed, because ids are passed straight to
            // Hibernate.
            this.entityClass = (Class<T>) params.getActualTypeArguments()[0];
        }
    }

    /**
     * 
     * Description 查询对象，并马上清除一级缓存
     * 
     */
    @Override
    public T getAndClear(PK id) {
        enableFilter("deleteFilter");
        // Hibernate's get hits the session first and then the database, and yields null when no
        // row has this id.
        T entity = (T) getHibernateTemplate().get(entityClass, id);
        // Clearing empties the whole session, not just this entity. The returned object is
        // therefore detached, and later changes to it are not written unless it is passed to
        // update or saveOrUpdate.
        clearCache();
        return entity;
    }

    /**
     * 
     * Description 查询对象，但是不清除一级缓存
     * 
     */
    @Override
    public T getAndNonClear(PK id) {
        enableFilter("deleteFilter");
        // The entity stays attached to the session, so changes made to it later are written at the
        // next flush without calling update.
        T entity = (T) getHibernateTemplate().get(entityClass, id);
        return entity;
    }

    /**
     * 
     * Description 查询对象，并加锁，并清除所有一级缓存
     * 
     */
    public T getWithLock(PK id, LockMode mode) {
        enableFilter("deleteFilter");
        // Hibernate loads the row with the given lock mode, e.g. a select-for-update style lock
        // for an upgrade mode, held until the transaction ends.
        T entity = (T) getHibernateTemplate().get(entityClass, id, mode);
        if (entity != null) {
            // Flushes only when a row was found, so pending changes in the session reach the
            // database while the lock is held.
            flush();
        }
        // cleanCache is a flush, not a clear, so the returned entity remains attached.
        cleanCache();
        return entity;
    }

    /**
     * 
     * Description 延迟查询
     * 
     */
    @Override
    public T load(PK id) {
        enableFilter("deleteFilter");
        T entity = null;
        try {
            // Hibernate's load may hand back an uninitialised proxy without querying. A missing
            // row then shows up only when the proxy is first touched, which can be after this
            // method returns.
            entity = (T) getHibernateTemplate().load(entityClass, id);
        } catch (Exception e) {

        }
        cleanCache();
        return entity;
    }

    /**
     * 
     * Description 延迟查询，并加锁
     * 
     */
    public T loadWithLock(PK id, LockMode mode) {
        enableFilter("deleteFilter");
        T entity = (T) getHibernateTemplate().load(entityClass, id, mode);
        if (entity != null) {
            flush();
        }
        return entity;
    }

    /**
     * Description 获取T的所有记录
     * 
     */
    @Override
    public List<T> loadAll() {
        enableFilter("deleteFilter");
        // Every row of the mapped class is returned, with no filter or paging; flushing right
        // after writes any changes pending in the session.
        List<T> list = getHibernateTemplate().loadAll(entityClass);
        cleanCache();
        if (CollectionUtil.isEmpty(list)) {
            // When CollectionUtil reports the result empty, a fresh mutable ArrayList takes its
            // place, so callers can add to it.
            list = new ArrayList<T>();
        }
        return list;
    }

    /**
     * Description 加锁
     * 
     */
    @Override
    public void loadWithLock_2(T entity, LockMode mode) {
        enableFilter("deleteFilter");
        // Hibernate's lock reattaches a detached instance to the session and applies the given
        // lock mode, e.g. to check its version or take a database lock.
        getHibernateTemplate().lock(entity, mode);
    }

    /**
     * Description 更新对象，并清除所有一级缓存
     * 
     */
    @Override
    public void update(final T entity) {
        enableFilter("deleteFilter");
        // update reattaches a detached instance; the flush in cleanCache then issues the UPDATE
        // now rather than at commit, so constraint errors surface here.
        getHibernateTemplate().update(entity);
        cleanCache();
    }

    /**
     * Description 更新对象，并清除所有一级缓存
     * 
     */
    @Override
    public void updateAndClear(final T entity) {
        enableFilter("deleteFilter");
        getHibernateTemplate().update(entity);
        // Order matters: flushing first writes the update, and only then does clearing detach
        // everything; clearing first would discard the pending update.
        cleanCache();
        clearCache();
    }

    @Override
    public void updateWithLock(T entity, LockMode mode) {
        enableFilter("deleteFilter");
        // Hibernate reattaches the instance with the lock mode; the flush then sends the UPDATE at
        // once.
        getHibernateTemplate().update(entity, mode);
        flush();
    }

    /**
     * Description 保存对象，并清除所有一级缓存
     * 
     */
    @Override
    public void save(final T entity) {
        enableFilter("deleteFilter");
        // Hibernate's save assigns the identifier from the mapped generator; the following flush
        // issues the INSERT immediately.
        getHibernateTemplate().save(entity);
        cleanCache();
    }

    /**
     * 
     * Description 保存对象，并清除所有一级缓存
     * 
     */
    @Override
    public void saveAndClear(final T entity) {
        enableFilter("deleteFilter");
        // Clearing before the save detaches everything loaded earlier in this session, so the
        // flush after the save writes only what the save made pending. Unflushed changes to those
        // earlier objects are dropped here.
        clearCache();
        getHibernateTemplate().save(entity);
        cleanCache();
        clearCache();
    }

    /**
     * Description 保存或者更新对象，并清除所有缓存
     * 
     */
    @Override
    public void saveOrUpdate(final T entity) {
        enableFilter("deleteFilter");
        // Hibernate chooses insert or update from the entity's identifier or version
        // unsaved-value, e.g. a null id means insert.
        getHibernateTemplate().saveOrUpdate(entity);
        cleanCache();
    }

    /**
     * Description 保存或者更新对象，并清除所有缓存
     * 
     */
    @Override
    public void saveOrUpdateAndClear(final T entity) {
        // saveOrUpdate already flushed, so this clear only detaches; nothing written is lost.
        saveOrUpdate(entity);
        clearCache();
    }

    /**
     * Description 保存或者更新所有对象，并清除所有缓存
     * 
     */
    @Override
    public void saveOrUpdateAll(Collection<T> entities) {
        enableFilter("deleteFilter");
        // Applies saveOrUpdate to each element in turn, then flushes once for the whole
        // collection.
        getHibernateTemplate().saveOrUpdateAll(entities);
        cleanCache();
    }

    /**
     * Description 保存或者更新所有对象，并清除所有缓存
     * 
     */
    @Override
    public void saveOrUpdateAllAndClear(Collection<T> entities) {
        saveOrUpdateAll(entities);
        clearCache();
    }

    @Override
    public void delete(final T entity) {
        enableFilter("deleteFilter");
        // No flush here, so the DELETE is sent at the next flush or at transaction commit.
        getHibernateTemplate().delete(entity);
    }

    @Override
    public void deleteWithLock(T entity, LockMode mode) {
        enableFilter("deleteFilter");
        // The flush sends the DELETE at once instead of at commit.
        getHibernateTemplate().delete(entity, mode);
        flush();
    }

    /**
     * Description 根据主键删除对象
     * 
     */
    @Override
    public void deleteByKey(final PK id) {
        enableFilter("deleteFilter");
        // Clearing first detaches every session object and drops changes not yet flushed. The bulk
        // HQL delete then runs straight on the database and does not update or cascade to objects
        // in the session.
        clearCache();
        // The id is bound to the single positional placeholder; mapped cascades do not apply to
        // bulk HQL deletes.
        String hql = "delete from " + entityClass.getName() + " obj where obj.id=?";
        getHibernateTemplate().bulkUpdate(hql, id);
        cleanCache();
    }

    @Override
    public void deleteByKeyWithLock(PK id, LockMode mode) {
        enableFilter("deleteFilter");
        // getAndClear loads the row and then clears the session, so the instance passed on is
        // detached; Hibernate's delete reattaches it before removing it.
        deleteWithLock(getAndClear(id), mode);
        cleanCache();
    }

    /**
     * 
     * Description 根据主键批量删除对象
     * 
     */
    @Override
    public int deleteByIds(String ids) {
        enableFilter("deleteFilter");
        // One bulk statement removes every listed id and returns the number of rows Hibernate
        // reports as changed.
        final String hql = "delete from " + entityClass.getName() + " obj where obj.id IN (:ids)";
        // The mapped identifier type converts each id string, e.g. a long id turns "7" into 7L.
        // The cast below needs that type to be a NullableType.
        final org.hibernate.type.Type idType = getSessionFactory().getClassMetadata(entityClass).getIdentifierType();
        final List<Object> idList = new ArrayList<Object>();
        // ids is a comma-separated list. "1, 2,3" splits into "1", " 2" and "3", each trimmed and
        // passed through StringUtil.replaceFirst with the quote argument before conversion.
        for (String id : ids.split(",")) {
            idList.add(((NullableType) idType).fromStringValue(StringUtil.replaceFirst(id.trim(), "'")));
        }
        int count = (Integer) getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                // setParameterList expands :ids to one placeholder per element, so three ids give
                // IN (?, ?, ?).
                return session.createQuery(hql).setParameterList("ids", idList, idType).executeUpdate();
            }
        });
        // Detaches all session objects so that instances of the deleted rows are not still held by
        // the session.
        clearCache();
        return count;
    }

    /**
     * 
     * Description 删除多个对象
     * 
     */
    @Override
    public void deleteAll(Collection<T> entities) {
        enableFilter("deleteFilter");
        getHibernateTemplate().deleteAll(entities);
        cleanCache();
    }

    @Override
    public int bulkUpdate(String hql, String paramName, Object value) {
        enableFilter("deleteFilter");
        // hql here is the name of a named query. Each ":paramName" in its text is rewritten by
        // StringUtil.replace to "?", and value is bound positionally.
        int count = getHibernateTemplate().bulkUpdate(StringUtil.replace(getNamedQueryHql(hql), ":" + paramName, "?"), value);
        cleanCache();
        return count;
    }

    @Override
    public int bulkUpdate(String hql, String[] paramNames, Object[] values) {
        enableFilter("deleteFilter");
        String queryString = getNamedQueryHql(hql);
        // All names become positional "?", so values must be ordered as the placeholders appear in
        // the query text, not as the names appear in paramNames.
        for (int i = 0; i < paramNames.length; i++) {
            queryString = StringUtil.replace(queryString, ":" + paramNames[i], "?");
        }
        int count = getHibernateTemplate().bulkUpdate(queryString, values);
        cleanCache();
        return count;
    }

    /**
     * 
     * Description 查询某一个对象的所有记录
     * 
     */
    @Override
    public List<T> findAll() {
        enableFilter("deleteFilter");
        // Plain HQL over the mapped class; unlike loadAll, no flush follows.
        List<T> list = getHibernateTemplate().find("from " + entityClass.getName());
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList<T>();
        }
        return list;
    }

    /**
     * 
     * Description Hibernate聚合load与find方法 根据命名查询获取实例
     * 
     */
    @Override
    public List<T> findByNamedQuery(String queryName) {
        enableFilter("deleteFilter");
        // queryName names a query declared in the mappings; positional parameters are not bound,
        // so the query must take none.
        List<T> list = getHibernateTemplate().findByNamedQuery(queryName);
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList<T>();
        }
        return list;
    }

    /**
     * 
     * Description Hibernate聚合load与find方法 根据命名查询获取实例,并清处select缓存
     * 
     */
    @Override
    public List<T> findByNamedQueryAndClear(String queryName) {
        enableFilter("deleteFilter");
        // The listed entities are detached by the clear, so changes made to them afterwards are
        // not written unless reattached.
        List<T> list = findByNamedQuery(queryName);
        clearCache();
        return list;
    }

    @Override
    public List<T> findByNamedQuery(String queryName, String[] paramNames, Object[] values) {
        enableFilter("deleteFilter");
        // paramNames and values are parallel arrays bound as named parameters by the template.
        List<T> list = getHibernateTemplate().findByNamedQueryAndNamedParam(queryName, paramNames, values);
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList<T>();
        }
        return list;
    }

    @Override
    public List findByNamedQuery(final String queryName, final int start, final int end) {
        enableFilter("deleteFilter");
        List list = getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                // start is a 1-based first row and end is exclusive: start 11, end 21 gives
                // firstResult 10 and maxResults 10, i.e. rows 11 to 20. A start below 1 becomes
                // offset 0, and an end not above start gives maxResults 0.
                return session.getNamedQuery(queryName).setFirstResult(start - 1 >= 0 ? start - 1 : 0).setMaxResults(end - start > 0 ? end - start : 0).list();
            }
        });
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList();
        }
        return list;
    }

    @Override
    public List findByNamedQuery(final String queryName, final String paramName, final Object value, final int start, final int end) {
        enableFilter("deleteFilter");
        List list = getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                // Same start and end arithmetic as the overload above; the single value goes
                // through setParameter, so Collection or array values are not expanded here.
                return session.getNamedQuery(queryName).setParameter(paramName, value).setFirstResult(start - 1 >= 0 ? start - 1 : 0)
                        .setMaxResults(end - start > 0 ? end - start : 0).list();
            }
        });
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList();
        }
        return list;
    }

    @Override
    public List findByNamedQuery(final String queryName, final String[] paramNames, final Object[] values, final int start, final int end) {
        enableFilter("deleteFilter");
        List list = getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                final Query namedQuery = session.getNamedQuery(queryName);
                if (values != null) {
                    for (int i = 0; i < values.length; i++) {
                        // setQueryParameter expands Collection and array values into list
                        // parameters. paramNames must be at least as long as values, and a null
                        // values array binds nothing.
                        setQueryParameter(namedQuery, paramNames[i], values[i]);
                    }
                }
                return namedQuery.setFirstResult(start - 1 >= 0 ? start - 1 : 0).setMaxResults(end - start > 0 ? end - start : 0).list();
            }
        });
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList();
        }
        return list;
    }

    /**
     * 
     * @categary 查询不确定po
     * @param hql
     * @return
     */
    @Override
    public List<T> getFindByComplat(String hql) {
        enableFilter("deleteFilter");
        // Runs any HQL string as given, so rows are T only when the query selects whole T
        // entities; the flush afterwards writes pending session changes.
        List<T> list = getHibernateTemplate().find(hql);
        cleanCache();
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList<T>();
        }
        return list;
    }

    /**
     * 
     * @categary 执行不确定的HQL批量更新
     * @param hql
     * @return
     */
    @Override
    public int getUpdateByComplat(String hql) {
        enableFilter("deleteFilter");
        // A bulk HQL update or delete that runs straight on the database. The flush afterwards
        // writes pending changes to objects in the session.
        int count = getHibernateTemplate().bulkUpdate(hql);
        cleanCache();
        return count;
    }

    /**
     * 
     * Description Hibernate聚合lock方法
     * 
     */
    @Override
    public void lock(T entity, LockMode mode) {
        // Unlike the other lock method, this one leaves out the enableFilter call; both reattach
        // the instance with the lock mode.
        getHibernateTemplate().lock(entity, mode);
    }

    /**
     * 
     * Description 延迟加载持久对
     * 
     */
    @Override
    public void initialize(final Object proxy) {
        // Forces an uninitialised proxy or lazy collection to load now, while its session is still
        // open.
        getHibernateTemplate().initialize(proxy);
    }

    /**
     * Description Hibernate聚合flush方法
     * 
     */
    @Override
    public void flush() {
        // Writes pending changes to the database and keeps all objects attached; cleanCache does
        // the same.
        getHibernateTemplate().flush();
    }

    /**
     * 
     * Description
     * 
     * @param pagination
     * @return
     */
    @Override
    public Pagination getPaginationByQueryString(Pagination pagination) {
        enableFilter("deleteFilter");
        String queryString = pagination.queryString;
        // The count query is built from the StringUtil.formatHql form of the text, while the page
        // query below runs queryString as given.
        String countString = toCountHql(StringUtil.formatHql(queryString));
        // The count query gives one aggregate row; element 0 is cast to Long, which is what
        // Hibernate returns for count(*).
        long rowCount = (Long) getHibernateTemplate().find(countString).get(0);
        int currPage = pagination.currPage;
        int rowsPerPage = pagination.rowsPerPage;
        // currPage is 1-based: page 3 with 20 rows per page gives offset (3 - 1) * 20 = 40.
        int offset = (currPage - 1) * rowsPerPage;
        pagination.maxRowCount = rowCount;
        // With no rows the page query is skipped and the pagination's data is left as it was.
        if (rowCount > 0) {
            List<String[]> pageData = findPageByHql(queryString, offset, rowsPerPage);
            pagination.setData(pageData);
        }
        return pagination;
    }

    /**
     * 
     * Description
     * 
     * @param pagination
     * @return
     */
    @Override
    public Pagination getPagination(Pagination pagination) {
        enableFilter("deleteFilter");
        String queryKey = pagination.queryKey;
        final String queryKeyWord = pagination.queryKeyWord;
        // queryKey names a mapped query whose formatted text serves as the base for both the count
        // and the page.
        String queryString = getNamedQueryHql(queryKey);
        // The count runs on the keyword-extended query, so maxRowCount covers only rows that match
        // the keyword.
        final String countHQL = toCountHql(buildSearchQuery(queryString, queryKeyWord));
        long rowCount = (Long) getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                Query countQuery = session.createQuery(countHQL);
                // Binds searchKeyWord only when the keyword is non-empty, which is also the only
                // case where buildSearchQuery adds that parameter.
                setKeyWordParameter(countQuery, queryKeyWord);
                return countQuery.uniqueResult();
            }
        });
        int currPage = pagination.currPage;
        int rowsPerPage = pagination.rowsPerPage;
        int offset = (currPage - 1) * rowsPerPage;
        pagination.maxRowCount = rowCount;
        if (rowCount > 0) {
            // findPageBySearch rebuilds the same keyword query from queryKey and applies offset
            // and rowsPerPage.
            List<String[]> pageData = findPageBySearch(queryKey, queryKeyWord, offset, rowsPerPage);
            pagination.setData(pageData);
        }
        return pagination;
    }

    /**
     * 
     * Description
     * 
     * @param pagination
     * @param paramName
     * @param value
     * @return
     */
    @Override
    public Pagination getPagination(final Pagination pagination, final String paramName, final Object value) {
        logger.debug("Execute GenericDao : getPagination(Pagination pagination, final String paramName, final Object value).");
        enableFilter("deleteFilter");
        String queryKey = pagination.queryKey;
        long rowCount = 0L;
        int currPage = pagination.currPage;
        int rowsPerPage = pagination.rowsPerPage;
        int offset = (currPage - 1) * rowsPerPage;

        final String queryKeyWord = pagination.queryKeyWord;
        // The count and the page run in one callback. The count travels back as a Long[] placed
        // first in the returned list, and is taken out again after the callback.
        List datas = getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                String hql = StringUtil.formatHql(session.getNamedQuery(queryKey).getQueryString());
                String searchHql = buildSearchQuery(hql, queryKeyWord);
                Query query = session.createQuery(searchHql);

                // The caller's parameter is bound to both queries, because the count query keeps
                // the page query's where clause.
                setQueryParameter(query, paramName, value);
                setKeyWordParameter(query, queryKeyWord);
                List datas = new ArrayList();
                log.debug("getPagination queryString ============== : " + searchHql);
                log.debug("getPagination createQuery begintime : " + DateUtil.getCurrTime());
                // Deriving the count from searchHql after the keyword conditions are added keeps
                // the total in step with the rows shown.
                searchHql = toCountHql(searchHql);
                log.debug("getPagination replaceIgnoreCase endtime : " + DateUtil.getCurrTime());
                Query countQuery = session.createQuery(searchHql);
                setQueryParameter(countQuery, paramName, value);
                setKeyWordParameter(countQuery, queryKeyWord);
                log.debug("getPagination parseCountParam endtime : " + DateUtil.getCurrTime());
                long rowCount = (Long) countQuery.uniqueResult();
                log.debug("getPagination createQuery endtime : " + DateUtil.getCurrTime());

                datas.add(new Long[] { rowCount });
                // Rows from offset onward, at most rowsPerPage of them, follow the count element.
                datas.addAll(query.setFirstResult(offset).setMaxResults(rowsPerPage).list());
                return datas;
            }
        });
        if (!CollectionUtil.isEmpty(datas)) {
            // Element 0 is always the Long[] holding the count; removing it leaves only data rows
            // for the loop below.
            rowCount = (Long) ((Object[]) datas.get(0))[0];
            datas.remove(0);
        }
        pagination.maxRowCount = rowCount;
        List<String[]> data = new ArrayList();
        // Each row is cast to Object[], so the named query must select two or more columns;
        // Hibernate returns a single selected item as a bare value.
        for (Object[] pageValues : (List<Object[]>) datas) {
            String[] dataItem = new String[pageValues.length];
            for (int i = 0; i < pageValues.length; i++) {
                if ((pageValues[i] instanceof Date) && pageValues[i] != null) {
                    // Dates become text in a fixed Chinese pattern, e.g. 2020年01月02日03时04分05秒,
                    // before the general conversion below.
                    pageValues[i] = DateUtil.toString((Date) pageValues[i], "yyyy年MM月dd日HH时mm分ss秒");
                }
                dataItem[i] = String.valueOf(StringUtil.convert(pageValues[i]));
            }
            data.add(dataItem);
        }
        pagination.setData(data);
        return pagination;
    }

    /**
     * 
     * Description
     * 
     * @param pagination
     * @param paramName
     * @param value
     * @return
     */
    public Pagination getPaginationByIds(final Pagination pagination, final String paramName, final Object value) {
        logger.debug("Execute GenericDao : getPagination(Pagination pagination, final String paramName, final Object value).");
        enableFilter("deleteFilter");
        String queryKey = pagination.queryKey;
        String queryKeyWord = pagination.queryKeyWord;
        long rowCount = 0L;
        int currPage = pagination.currPage;
        int rowsPerPage = pagination.rowsPerPage;
        int offset = (currPage - 1) * rowsPerPage;
        List datas = getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                // Same combined count-and-page flow as getPagination with one parameter, except
                // that no keyword conditions are added, even though queryKeyWord is read.
                String queryString = getNamedQueryHql(queryKey);
                final Query query = session.createQuery(queryString);
                setQueryParameter(query, paramName, value);
                List datas = new ArrayList();
                // The count comes from the named query's text as it is, so it covers the same rows
                // as the page query.
                String countHQL = toCountHql(queryString);
                Query countQuery = session.createQuery(countHQL);
                setQueryParameter(countQuery, paramName, value);
                long rowCount = (Long) countQuery.uniqueResult();
                datas.add(new Long[] { rowCount });
                datas.addAll(query.setFirstResult(offset).setMaxResults(rowsPerPage).list());
                return datas;
            }
        });
        if (!CollectionUtil.isEmpty(datas)) {
            rowCount = (Long) ((Object[]) datas.get(0))[0];
            datas.remove(0);
        }
        pagination.maxRowCount = rowCount;
        List<String[]> data = new ArrayList();
        for (Object[] pageValues : (List<Object[]>) datas) {
            String[] dataItem = new String[pageValues.length];
            for (int i = 0; i < pageValues.length; i++) {
                if ((pageValues[i] instanceof Date) && pageValues[i] != null) {
                    pageValues[i] = DateUtil.toString((Date) pageValues[i], "yyyy年MM月dd日HH时mm分ss秒");
                }
                dataItem[i] = String.valueOf(StringUtil.convert(pageValues[i]));
            }
            data.add(dataItem);
        }
        pagination.setData(data);
        return pagination;
    }

    @Override
    public Pagination getPagination(final Pagination pagination, final String[] paramNames, final Object[] paramValues) {
        // The lengths are compared only when both arrays are non-null; a null values array means
        // only the keyword, if any, is bound.
        if ((paramNames != null) && (paramValues != null)) {
            if (paramNames.length != paramValues.length) {
                throw new IllegalArgumentException("Length of paramNames array must match length of values array");
            }
        }
        enableFilter("deleteFilter");
        String queryKey = pagination.queryKey;
        final String queryKeyWord = pagination.queryKeyWord;
        long rowCount = 0L;
        int currPage = pagination.currPage;
        int rowsPerPage = pagination.rowsPerPage;
        int offset = (currPage - 1) * rowsPerPage;
        List datas = getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                String hql = StringUtil.formatHql(session.getNamedQuery(queryKey).getQueryString());
                String searchHql = buildSearchQuery(hql, queryKeyWord);
                Query query = session.createQuery(searchHql);

                setKeyWordParameter(query, queryKeyWord);
                // The count query is built from the keyword-extended HQL and bound with the same
                // keyword and parameters as the page query.
                Query countQuery = session.createQuery(toCountHql(searchHql));
                setKeyWordParameter(countQuery, queryKeyWord);

                if (paramValues != null) {
                    for (int i = 0; i < paramValues.length; i++) {
                        // Every value is bound to both queries so the count and the page filter
                        // alike.
                        setQueryParameter(query, paramNames[i], paramValues[i]);
                        setQueryParameter(countQuery, paramNames[i], paramValues[i]);
                    }
                }
                List datas = new ArrayList();
                logger.info("HQL:" + searchHql);
                log.debug("getPagination createQuery begintime : " + DateUtil.getCurrTime());
                // The count is read before the page query runs; both results go back through the
                // list with the count first.
                long rowCount = (Long) countQuery.uniqueResult();
                log.debug("getPagination createQuery endtime : " + DateUtil.getCurrTime());

                datas.add(new Long[] { rowCount });
                datas.addAll(query.setFirstResult(offset).setMaxResults(rowsPerPage).list());
                return datas;
            }
        });
        if (!CollectionUtil.isEmpty(datas)) {
            rowCount = (Long) ((Object[]) datas.get(0))[0];
            datas.remove(0);
        }
        pagination.maxRowCount = rowCount;
        List<String[]> data = new ArrayList();
        for (Object[] pageValues : (List<Object[]>) datas) {
            String[] dataItem = new String[pageValues.length];
            for (int i = 0; i < pageValues.length; i++) {
                if ((pageValues[i] instanceof Date) && pageValues[i] != null) {
                    pageValues[i] = DateUtil.toString((Date) pageValues[i], "yyyy年MM月dd日HH时mm分ss秒");
                }
                dataItem[i] = String.valueOf(StringUtil.convert(pageValues[i]));
            }
            data.add(dataItem);
        }
        pagination.setData(data);
        return pagination;
    }

    public Pagination getPaginationByIds(final Pagination pagination, final String[] paramNames, final Object[] paramValues) {
        if ((paramNames != null) && (paramValues != null)) {
            if (paramNames.length != paramValues.length) {
                throw new IllegalArgumentException("Length of paramNames array must match length of values array");
            }
        }
        enableFilter("deleteFilter");
        String queryKey = pagination.queryKey;
        String queryKeyWord = pagination.queryKeyWord;
        long rowCount = 0L;
        int currPage = pagination.currPage;
        int rowsPerPage = pagination.rowsPerPage;
        int offset = (currPage - 1) * rowsPerPage;
        List datas = getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                String queryString = getNamedQueryHql(queryKey);
                final Query query = session.createQuery(queryString);
                Query countQuery = session.createQuery(toCountHql(queryString));
                // This loop runs over paramNames with no null guard, so both arrays must be
                // non-null and paramValues at least as long.
                for (int i = 0; i < paramNames.length; i++) {
                    setQueryParameter(query, paramNames[i], paramValues[i]);
                    setQueryParameter(countQuery, paramNames[i], paramValues[i]);
                }
                List datas = new ArrayList();
                logger.info("HQL:" + queryString);
                log.debug("getPagination createQuery begintime : " + DateUtil.getCurrTime());
                long rowCount = (Long) countQuery.uniqueResult();
                log.debug("getPagination createQuery endtime : " + DateUtil.getCurrTime());
                datas.add(new Long[] { rowCount });
                datas.addAll(query.setFirstResult(offset).setMaxResults(rowsPerPage).list());
                return datas;
            }
        });
        if (!CollectionUtil.isEmpty(datas)) {
            rowCount = (Long) ((Object[]) datas.get(0))[0];
            datas.remove(0);
        }
        pagination.maxRowCount = rowCount;
        List<String[]> data = new ArrayList();
        for (Object[] pageValues : (List<Object[]>) datas) {
            String[] dataItem = new String[pageValues.length];
            for (int i = 0; i < pageValues.length; i++) {
                if ((pageValues[i] instanceof Date) && pageValues[i] != null) {
                    pageValues[i] = DateUtil.toString((Date) pageValues[i], "yyyy年MM月dd日HH时mm分ss秒");
                }
                dataItem[i] = String.valueOf(StringUtil.convert(pageValues[i]));
            }
            data.add(dataItem);
        }
        pagination.setData(data);
        return pagination;
    }

    /**
     * 
     * Description 根据命名查询的SQL进行查询
     * 
     * @param sql
     *            命名查询的名称
     * @return 返回List<String[]>类型的结果集，内部为String数组
     */
    public List<String[]> findByNamedSQL(String sql) {
        enableFilter("deleteFilter");
        List<String[]> list = new ArrayList<String[]>();
        // An empty or null name yields an empty list without touching the database.
        if ((sql == null) || (sql.length() == 0)) {
            return list;
        } else {
            log.debug("findByNamedSQL createQuery begintime : " + DateUtil.getCurrTime());
            // The named query's text is run as native SQL through JDBC, and each row comes back as
            // a String[] of its columns.
            list = executeSql(StringUtil.formatSql(getNamedQueryHql(sql)));
            log.debug("findByNamedSQL createQuery endtime : " + DateUtil.getCurrTime());
            return list;
        }
    }

    /**
     * 
     * Description 带一个参数的findByNamedSQL()方法
     * 
     * @param sql
     *            命名查询的名称
     * @param paramName
     *            sql中的变量名
     * @param paramValue
     *            对应变量名要传入的值
     * @return 返回List<String[]>类型的结果集，内部为String数组
     */
    @Override
    public List<String[]> findByNamedSQL(String sql, String paramName, String paramValue) {
        enableFilter("deleteFilter");
        List<String[]> list = new ArrayList<String[]>();
        if ((sql == null) || (sql.length() == 0)) {
            return list;
        } else {
            log.debug("findByNamedSQL formatSql begintime : " + DateUtil.getCurrTime());
            sql = StringUtil.formatSql(getNamedQueryHql(sql));
            log.debug("findByNamedSQL formatSql endtime : " + DateUtil.getCurrTime());
            log.debug("findByNamedSQL query begintime : " + DateUtil.getCurrTime());
            List<String> values = new ArrayList<String>();
            // toJdbcSql turns each :paramName in the SQL into ? and fills values in the order the
            // placeholders occur, which executeSql then binds.
            list = executeSql(toJdbcSql(sql, new String[] { paramName }, new String[] { paramValue }, values), values);
            log.debug("findByNamedSQL query endtime : " + DateUtil.getCurrTime());
            return list;
        }

    }

    /**
     * 
     * Description 带多个参数的findByNamedSQL()方法
     * 
     * @param sql
     *            命名查询的名称
     * @param paramNames
     *            sql中的变量名数组
     * @param paramValues
     *            对应变量名数组要传入的对应顺序的值
     *            <p>
     * <b>要求：</b>paramValues长度要与paramNames长度一致
     * @return 返回List<String[]>类型的结果集，内部为String数组
     */
    @Override
    public List<String[]> findByNamedSQL(String sql, String[] paramNames, String[] paramValues) {
        enableFilter("deleteFilter");
        List<String[]> list = new ArrayList<String[]>();
        if (StringUtil.isEmpty(sql)) {
            return list;
        }
        // When either array is empty, an empty list is returned and the query never runs, even if
        // the SQL takes no parameters.
        if (CollectionUtil.isEmpty(paramNames) || CollectionUtil.isEmpty(paramValues)) {
            return list;
        }
        // The lengths are checked only after the emptiness test above, so two empty arrays of any
        // length return early.
        if (paramNames.length != paramValues.length) {
            throw new RuntimeException("method findByNamedSQL() paramNames.length not equals paramValues.length.");
        }
        log.debug("findByNamedSQL formatSql begintime : " + DateUtil.getCurrTime());
        List<String> values = new ArrayList<String>();
        // Repeated names take repeated values: ":a and :b or :a" with names [a, b] gives "? and ?
        // or ?" bound to [va, vb, va].
        String queryString = toJdbcSql(StringUtil.formatSql(getNamedQueryHql(sql)), paramNames, paramValues, values);
        log.debug("findByNamedSQL formatSql endtime : " + DateUtil.getCurrTime());
        log.debug("findByNamedSQL query begintime : " + DateUtil.getCurrTime());
        list = executeSql(queryString, values);
        log.debug("findByNamedSQL query endtime : " + DateUtil.getCurrTime());
        return list;
    }

    public List<T> findByNamedQuery(final String hqlName, final String paramName, final Object value) {
        enableFilter("deleteFilter");
        log.debug("findByNamedSQL query begintime : " + DateUtil.getCurrTime());
        // Runs the named query's HQL text through the template with one named parameter; unlike
        // the other finders, the list is returned without replacing an empty result.
        List<T> list = getHibernateTemplate().findByNamedParam(getNamedQueryHql(hqlName), paramName, value);
        log.debug("findByNamedSQL query endtime : " + DateUtil.getCurrTime());
        return list;
    }

    /**
     * 
     * Description 执行由参数指定的sql查询，并返回结果
     * 
     * @param sql
     * @return
     */
    private List<String[]> executeSql(final String sql) {
        // Without values the SQL must contain no ? placeholders.
        return executeSql(sql, new ArrayList<String>());
    }

    /**
     * 
     * Description 执行由参数指定的sql查询，values依次绑定到sql中的?，并返回结果
     * 
     * @param sql
     * @param values
     * @return
     */
    private List<String[]> executeSql(final String sql, final List<String> values) {
        enableFilter("deleteFilter");
        return getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                // The JDBC connection comes from the Hibernate session, so the SQL runs in the
                // same transaction as the session's work.
                Connection conn = session.connection();
                List<String[]> list = new ArrayList<String[]>();
                logger.info("Sql: " + sql);
                PreparedStatement state = conn.prepareStatement(sql);
                for (int i = 0; i < values.size(); i++) {
                    // JDBC indices are 1-based, so values.get(0) binds to the first ?; every value
                    // is bound as a string.
                    state.setString(i + 1, values.get(i));
                }
                ResultSet result = state.executeQuery();
                // The column count sets the width of every row array.
                int count = result.getMetaData().getColumnCount();

                while (result.next()) {
                    String[] row = new String[count];
                    for (int i = 1; i <= count; i++)
                        row[i - 1] = result.getString(i);
                    list.add(row);
                }
                result.close();
                state.close();
                conn.close();
                return list;

            }
        });
    }

    @Override
    public List findByDefine(String hql, String paramName, String paramValue) {
        enableFilter("deleteFilter");
        // A maxResults of -1 tells findByValues to skip paging; the parameter value is bound as a
        // string.
        List list = findByValues(getNamedQueryHql(hql), new String[] { paramName }, new String[] { paramValue }, 0, -1);
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList<T>();
        }
        return list;
    }

    @Override
    public List findByDefine(String hql, String paramName, String paramValue, final int start, final int end) {
        enableFilter("deleteFilter");
        // Same 1-based start and exclusive end as findByNamedQuery: start 1 and end 11 give offset
        // 0 and at most 10 rows.
        List list = findByValues(getNamedQueryHql(hql), new String[] { paramName }, new String[] { paramValue }, start - 1 >= 0 ? start - 1 : 0,
                end - start > 0 ? end - start : 0);
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList();
        }
        return list;
    }

    @Override
    public List findByDefineAndClear(String hql, String paramName, String paramValue) {
        // The clear detaches every returned entity.
        List list = findByDefine(hql, paramName, paramValue);
        clearCache();
        return list;
    }

    @SuppressWarnings("unused")
    public List findByDefine(String hql, String[] paramNames, String[] paramValues) {
        enableFilter("deleteFilter");
        List<T> list = new ArrayList<T>();
        if (StringUtil.isEmpty(hql)) {
            return list;
        }
        // Empty name or parameter arrays give an empty list and run no query.
        if (CollectionUtil.isEmpty(paramNames) || CollectionUtil.isEmpty(paramValues)) {
            return list;
        }
        if (paramNames.length != paramValues.length) {
            throw new IllegalArgumentException("Length of paramNames array must match length of values array");
        }
        // Every value is bound with setString, so the query must compare these parameters with
        // string-typed properties or rely on conversion.
        list = findByValues(getNamedQueryHql(hql), paramNames, paramValues, 0, -1);
        if (CollectionUtil.isEmpty(list)) {
            list = new ArrayList<T>();
        }
        return list;
    }

    @Override
    public List findByDefineAndClear(String hql, String[] paramNames, String[] paramValues) {
        List list = findByDefine(hql, paramNames, paramValues);
        clearCache();
        return list;
    }

    @Override
    public int updateByDefine(String hql, String paramName, String paramValue) {
        enableFilter("deleteFilter");
        // A missing query name, parameter name or value makes the call return 0 without running
        // anything.
        if (StringUtil.isEmpty(hql) || StringUtil.isEmpty(paramName) || StringUtil.isEmpty(paramValue)) {
            return 0;
        } else {
            // The clear before the update drops changes not yet flushed and detaches session
            // objects. The bulk update then runs straight on the database, and the flush after it
            // writes whatever is pending by then.
            clearCache();
            int result = updateByValues(getNamedQueryHql(hql), new String[] { paramName }, new String[] { paramValue });
            cleanCache();
            return result;
        }
    }

    @Override
    public int updateByDefineAndClear(String hql, String paramName, String paramValue) {
        // Clears again after updateByDefine's flush, so no instance loaded before or during the
        // call stays attached.
        int result = updateByDefine(hql, paramName, paramValue);
        clearCache();
        return result;
    }

    public int updateByDefine(String hql, String[] paramNames, String[] paramValues) {
        enableFilter("deleteFilter");
        if (StringUtil.isEmpty(hql)) {
            return 0;
        }
        if (CollectionUtil.isEmpty(paramNames) || CollectionUtil.isEmpty(paramValues)) {
            return 0;
        }
        if (paramNames.length != paramValues.length) {
            throw new IllegalArgumentException("Length of paramNames array must match length of values array");
        }
        // The update is HQL from a named query, with each named parameter bound as a string by
        // updateByValues.
        String queryString = getNamedQueryHql(hql);
        clearCache();
        log.debug("queryString======================" + queryString);
        int result = updateByValues(queryString, paramNames, paramValues);
        cleanCache();
        return result;
    }

    @Override
    public int updateByDefineAndClear(String hql, String[] paramNames, String[] paramValues) {
        int result = updateByDefine(hql, paramNames, paramValues);
        clearCache();
        return result;
    }

    protected void execute() {
        getHibernateTemplate().executeFind(new HibernateCallback() {
            @Override
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                return null;
            }
        });
    }

    @Override
    public List findByNamedQueryAndClear(String queryName, String paramName, Object value) {
        enableFilter("deleteFilter");
        // This call resolves to findByNamedQuery(String, String, Object), which runs the named
        // query's HQL with one named parameter and does not replace an empty result.
        List list = findByNamedQuery(queryName, paramName, value);
        clearCache();
        return list;
    }

    @Override
    public List findByNamedQueryAndClear(String queryName, String[] paramNames, Object[] values) {
        enableFilter("deleteFilter");
        // Resolves to the overload that binds named parameters through
        // findByNamedQueryAndNamedParam.
        List list = findByNamedQuery(queryName, paramNames, values);
        clearCache();
        return list;
    }

    @Override
    public List findByNamedQueryAndClear(String queryName, int start, int end) {
        enableFilter("deleteFilter");
        // Resolves to the paging overload without parameters, using the same 1-based start and
        // exclusive end.
        List list = findByNamedQuery(queryName, start, end);
        clearCache();
        return list;
    }

    @Override
    public List findByNamedQueryAndClear(String queryName, String paramName, Object value, int start, int end) {
        enableFilter("deleteFilter");
        // Resolves to the paging overload with one named parameter.
        List list = findByNamedQuery(queryName, paramName, value, start, end);
        clearCache();
        return list;
    }

    @Override
    public List findByNamedQueryAndClear(String queryName, String[] paramNames, Object[] values, int start, int end) {
        enableFilter("deleteFilter");
        // Resolves to the paging overload that expands Collection and array values into list
        // parameters.
        List list = findByNamedQuery(queryName, paramNames, values, start, end);
        clearCache();
        return list;
    }

    /**
     * 
     * @param queryName
     * @return
     */
    private String getNamedQueryHql(String queryName) {
        // Looks up a query declared in the mappings by name and returns its text normalised by
        // StringUtil.formatHql. It is used for both HQL and native SQL named queries, and the text
        // is run elsewhere, not here.
        return StringUtil.formatHql(getSession().getNamedQuery(queryName).getQueryString());
    }

    /**
     * 
     * Description
     * 
     * @param query
     * @param paramName
     * @param value
     */
    private void setQueryParameter(final Query query, final String paramName, final Object value) {
        // A Collection or array value becomes a list parameter, so ":ids" with [1, 2, 3] expands
        // to (?, ?, ?); any other value, null included, is bound as a single parameter.
        if (value instanceof Collection) {
            query.setParameterList(paramName, (Collection) value);
        } else if (value instanceof Object[]) {
            query.setParameterList(paramName, (Object[]) value);
        } else {
            log.info("paramName = " + paramName + " \t" + "value = " + value);
            query.setParameter(paramName, value);
        }
    }

    /**
     * 
     * Description 创建HQL查询，各参数值按字符串绑定
     * 
     */
    private Query createQuery(org.hibernate.Session session, String hql, String[] paramNames, String[] paramValues) {
        Query query = session.createQuery(hql);
        for (int i = 0; i < paramNames.length; i++) {
            // Every value is bound as a String whatever type the mapped property has; paramValues
            // must be at least as long as paramNames.
            query.setString(paramNames[i], paramValues[i]);
        }
        return query;
    }

    /**
     * 
     * Description 按字符串绑定参数执行HQL查询，maxResults小于0时不分页
     * 
     */
    private List findByValues(final String hql, final String[] paramNames, final String[] paramValues, final int firstResult,
            final int maxResults) {
        return getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                Query query = createQuery(session, hql, paramNames, paramValues);
                // A negative maxResults means no paging. Zero or more applies both firstResult and
                // maxResults, so maxResults 0 still reaches Hibernate.
                if (maxResults >= 0) {
                    query.setFirstResult(firstResult).setMaxResults(maxResults);
                }
                return query.list();
            }
        });
    }

    /**
     * 
     * Description 按字符串绑定参数执行HQL批量更新
     * 
     */
    private int updateByValues(final String hql, final String[] paramNames, final String[] paramValues) {
        return (Integer) getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                // executeUpdate returns the number of affected rows, boxed by the template and
                // unboxed by the Integer cast.
                return createQuery(session, hql, paramNames, paramValues).executeUpdate();
            }
        });
    }

    /**
     * 
     * Description 把sql中的命名参数换为?，其值依次放入values
     * 
     */
    private String toJdbcSql(String sql, String[] paramNames, String[] paramValues, List<String> values) {
        // Matches a colon followed by word characters, e.g. ":siteId". Names not in paramNames are
        // left in the SQL untouched and add no value.
        Matcher matcher = Pattern.compile(":(\\w+)").matcher(sql);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            int index = Arrays.asList(paramNames).indexOf(matcher.group(1));
            if (index >= 0) {
                values.add(paramValues[index]);
                // The replacement "?" contains no $ or backslash, so appendReplacement inserts it
                // literally. The text between matches is copied over as it is.
                matcher.appendReplacement(buffer, "?");
            }
        }
        // Copies what follows the last match; without this the SQL would lose its ending.
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    private void setKeyWordParameter(final Query query, final String keyWord) {
        if (!StringUtil.isEmpty(keyWord)) {
            // Wraps the keyword for a contains match, e.g. "abc" becomes "%abc%"; any % or _
            // inside the keyword still acts as a wildcard.
            query.setParameter(KEYWORD_PARAM, "%" + keyWord + "%");
        }
    }

    /**
     * 
     * Description
     * 
     * @param queryName
     * @param keyword
     * @param offset
     * @param rowsPerPage
     * @return
     */
    private List<String[]> findPageBySearch(final String queryName, final String keyword, final int offset, final int rowsPerPage) {
        List<String[]> result = new ArrayList<String[]>();
        List datas = getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                // Rebuilds the same keyword query as the count in getPagination, so the page and
                // the total agree.
                String queryString = StringUtil.formatHql(session.getNamedQuery(queryName).getQueryString());
                queryString = buildSearchQuery(queryString, keyword);
                Query query = session.createQuery(queryString);
                setKeyWordParameter(query, keyword);
                // sqlserver下结果为空时直接返回空列表，不再分页
                if (dbType.equals("sqlserver")) {
                    // On sqlserver the whole unpaged result is fetched first, and an empty list is
                    // returned when it has no rows.
                    if (CollectionUtil.isEmpty(query.list())) {
                        return new ArrayList();
                    }
                }
                // offset comes from (currPage - 1) * rowsPerPage in the callers.
                return query.setFirstResult(offset).setMaxResults(rowsPerPage).list();
            }
        });
        // Rows are cast to Object[], so the named query must select two or more columns.
        for (Object[] values : (List<Object[]>) datas) {
            String[] item = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                if ((values[i] instanceof Date) && values[i] != null) {
                    values[i] = DateUtil.toString((Date) values[i], "yyyy年MM月dd日HH时mm分ss秒");
                }
                // Each cell is passed through StringUtil.convert and then String.valueOf, giving
                // one string per selected column.
                item[i] = String.valueOf(StringUtil.convert(values[i]));
            }
            result.add(item);
        }
        return result;
    }

    /**
     * 
     * Description
     * 
     * @param hql
     * @param offset
     * @param rowsPerPage
     * @return
     */
    private List<String[]> findPageByHql(final String hql, final int offset, final int rowsPerPage) {
        List<String[]> result = new ArrayList<String[]>();
        List datas = getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(org.hibernate.Session session) throws HibernateException, SQLException {
                // Runs the HQL text exactly as given and returns only the rows of the requested
                // page.
                return session.createQuery(hql).setFirstResult(offset).setMaxResults(rowsPerPage).list();
            }
        });
        for (Object[] values : (List<Object[]>) datas) {
            String[] item = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                if ((values[i] instanceof Date) && values[i] != null) {
                    values[i] = DateUtil.toString((Date) values[i], "yyyy年MM月dd日HH时mm分ss秒");
                }
                item[i] = String.valueOf(StringUtil.convert(values[i]));
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Description 将查询语句转为返回查询结果集行数的查询语句
     * 
     * @param queryString
     *            原先的查询语句
     * @return 返回一个查询结果集行数的查询语句
     * @see StringUtil#replaceIgnoreCase(String, String, String)
     */
    private String toCountHql(String queryString) {
        // The inner call puts select count(*) from in place of the leading
        // select-list-through-from match. The outer call then removes an order by tail,
        // case-insensitively. E.g. "select u.id, u.name from User u where u.age > 1 order by
        // u.name" becomes "select count(*) from User u where u.age > 1 ".
        String countString = StringUtil.replaceIgnoreCase(StringUtil.replaceIgnoreCase(queryString, "select count(*) from", "^.*[|\\s]*from"), "",
                "order(\\s)*by.*$");
        log.debug("HQL: " + countString);
        return countString;
    }

    @Override
    public void cleanCache() throws DataAccessException {
        // A flush only: pending inserts, updates and deletes go to the database and all objects
        // stay attached. This is what the write methods call after each change.
        getHibernateTemplate().flush();
    }

    @Override
    public void clearCache() throws DataAccessException {
        // Evicts every object from the session; changes not yet flushed are discarded, so callers
        // flush first when they need them written.
        getHibernateTemplate().clear();
    }

    private void enableFilter(String undeleteFilter) {
    }

    /**
     * 
     * Description 构造模糊查询语句
     * 
     * @param query
     * @return
     */
    private String buildSearchQuery(String query, String keyWord) {
        // An empty keyword returns the query unchanged, which matches setKeyWordParameter binding
        // nothing in that case.
        if (StringUtil.isEmpty(keyWord)) {
            return query;
        }
        // With no DOTALL, .* stops at a line break and ^ matches only at the start of the input.
        // The select list and its from must therefore lie on the first line, and the greedy .*
        // reaches the last from on it.
        Pattern pattern = Pattern.compile("^.*[|\\s]*from", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(query);
        String selectAndFromClause = "";
        while (matcher.find()) {
            selectAndFromClause = matcher.group();
        }
        // These replaceAll calls are case-sensitive. Only upper-case SELECT and FROM are removed,
        // so the query must use capitals for the column names to come out bare.
        selectAndFromClause = selectAndFromClause.replaceAll("SELECT", "");
        selectAndFromClause = selectAndFromClause.replaceAll("FROM", "");
        // Removing all whitespace leaves, e.g., "u.id,u.name" from "SELECT u.id, u.name FROM".
        selectAndFromClause = selectAndFromClause.replaceAll("[\\s]*", "");
        String[] splits = selectAndFromClause.split(",");
        StringBuffer conditions = new StringBuffer();
        for (String split : splits) {
            // Only a column spelled exactly "id" is skipped; a qualified "u.id" still gets a LIKE
            // condition.
            if (split.equals("id")) {
                continue;
            } else {
                conditions.append(" or ").append(split).append(" like :").append(KEYWORD_PARAM);
            }
        }
        Pattern wherePattern = Pattern.compile("\\s*where\\s*", Pattern.CASE_INSENSITIVE);
        // 没有where子句时补上一个，模糊条件才有处可放
        if (!wherePattern.matcher(query).find()) {
            // Without a where clause, " where 1 = 1" goes in before the first group by or order
            // by, or at the end, and $1 puts the matched tail back. E.g. "... from User u order by
            // u.name" becomes "... from User u where 1 = 1 order by u.name".
            query = Pattern.compile("(\\s+group\\s+by.*|\\s+order\\s+by.*|$)", Pattern.CASE_INSENSITIVE).matcher(query).replaceFirst(" where 1 = 1$1");
        }
        Matcher whereMatcher = wherePattern.matcher(query);
        // Every where in the text, subqueries included, becomes " where (conditions) and (". The
        // replaceFirst removes the leading " or" left by the loop above.
        String searchQuery = whereMatcher.replaceAll(" where (" + conditions.toString().replaceFirst(" or", "") + ") and (");

        // Closes the paren opened after the where: ") " goes in before group by or order by, and a
        // query with neither gets ")" appended at the end.
        Pattern tailPattern = Pattern.compile("(\\s*group\\s+by).*|(\\s*order\\s+by)", Pattern.CASE_INSENSITIVE);
        Matcher tailMatcher = tailPattern.matcher(searchQuery);
        StringBuffer result = new StringBuffer();
        boolean closed = false;
        while (tailMatcher.find()) {
            // E.g. "SELECT u.id, u.name FROM User u WHERE u.deleted = 0 ORDER BY u.name" ends as
            // "... where ( u.id like :searchKeyWord or u.name like :searchKeyWord) and (u.deleted
            // = 0)  ORDER BY u.name".
            tailMatcher.appendReplacement(result, ") " + tailMatcher.group());
            closed = true;
        }
        tailMatcher.appendTail(result);
        if (!closed) {
            result.append(")");
        }
        return result.toString();
    }

    public static void main(String[] args) {
        String sqlProvider = "SELECT article.id, article.ref, article.title, article.displayTime,\narticle.creator.name, auditor.name, article.top, article.audited, article.publishState, article.articleFormat.id\nFROM Article article\nLEFT JOIN article.auditor auditor\n WHERE article.deleted = :deleted\n  AND article.site.id = :siteId\n AND article.creator.id = :creatorId\nAND article.column.id = :columnId\nAND article.site.deleted = 0\nORDER BY article.top DESC,article.orders DESC,article.createTime DESC";
        System.out.println(System.currentTimeMillis());
        System.out.println(System.currentTimeMillis());
    }

}
