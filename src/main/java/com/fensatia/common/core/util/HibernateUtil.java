/*
 * Holds one process-wide Hibernate SessionFactory, built from the default configuration when the
 * class loads, and gives each thread its own Session, Transaction and Interceptor through
 * ThreadLocals. getSession opens a Session on first use, with the thread's registered interceptor
 * if there is one. beginTransaction starts a transaction on that Session only when the thread has
 * none stored. commitTransaction and rollbackTransaction clear the stored transaction, a failed
 * commit rolls back, and a rollback always ends by closing the thread's Session. disconnectSession
 * and reconnect take a Session off a thread and attach it again later.
 */
package com.fensatia.common.core.util;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Interceptor;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

public class HibernateUtil {
    private static Logger log = Logger.getLogger(HibernateUtil.class);

    private static Configuration configuration;

    private static SessionFactory sessionFactory;

    /**
     * Values in these slots belong to the calling thread, so calls that must share one Session or
     * Transaction have to run on the same thread.
     */
    private static final ThreadLocal threadSession = new ThreadLocal();

    private static final ThreadLocal threadTransaction = new ThreadLocal();

    /**
     * The interceptor is read only when a new Session is opened, so registering one after
     * getSession has no effect on the Session that is already open.
     */
    private static final ThreadLocal threadInterceptor = new ThreadLocal();

    static {
        // Runs once at class load; configure() reads the default Hibernate configuration resource,
        // and any failure is rethrown as ExceptionInInitializerError, so later uses of the class
        // in this class loader fail with NoClassDefFoundError.
        try {
            configuration = new Configuration();

            sessionFactory = configuration.configure().buildSessionFactory();
        } catch (Throwable ex) {
            log.debug("Building SessionFactory failed.", ex);
            throw new ExceptionInInitializerError(ex);
        }
    }

    /**
     * @return SessionFactory
     */
    public static SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    /**
     * @return Configuration
     */
    public static Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Rebuilds the SessionFactory from the current configuration.
     */
    public static void rebuildSessionFactory() throws HibernateException {
        // The lock is on the class, not on the factory that this block replaces.
        synchronized (HibernateUtil.class) {
            try {
                // The stored configuration is built again; the previous factory is simply dropped
                // from this field, and Sessions already opened from it stay as they are.
                sessionFactory = getConfiguration().buildSessionFactory();
            } catch (Exception e) {
                throw new HibernateException(e);
            }
        }
    }

    /**
     * Rebuilds the SessionFactory from the given configuration and keeps it.
     *
     * @param cfg
     */
    public static void rebuildSessionFactory(Configuration cfg) throws HibernateException {
        synchronized (HibernateUtil.class) {
            try {
                // The configuration is stored only after the factory builds, so when the build
                // fails both fields keep their old values.
                sessionFactory = cfg.buildSessionFactory();
                configuration = cfg;
            } catch (Exception e) {
                throw new HibernateException(e);
            }
        }
    }

    /**
     * Returns the Session of the current thread, opening one if needed.
     *
     * @return Session
     * @throws HibernateException
     */
    public static Session getSession() throws HibernateException {
        Session s = (Session) HibernateUtil.threadSession.get();
        try {
            // A Session closed elsewhere is replaced too.
            if (s == null || !s.isOpen()) {
                log.debug("Opening new Session for this thread.");
                if (getInterceptor() != null) {
                    log.debug("Using interceptor: " + getInterceptor().getClass());
                    s = getSessionFactory().openSession(getInterceptor());
                } else {
                    s = getSessionFactory().openSession();
                }
                // Later calls on this thread get this same Session until closeSession,
                // rollbackTransaction or disconnectSession clears the slot.
                HibernateUtil.threadSession.set(s);
            }
        } catch (HibernateException ex) {
            log.debug("ERROR:", ex);
            throw new HibernateException(ex);
        }
        return s;
    }

    /**
     * @throws HibernateException
     */
    public static void closeSession() throws HibernateException {
        try {
            Session s = (Session) HibernateUtil.threadSession.get();
            if (s != null && s.isOpen()) {
                // The slot is cleared before close, so the next getSession opens a fresh Session
                // even if close throws.
                HibernateUtil.threadSession.set(null);
                log.debug("Closing Session of this thread.");
                s.close();
            }
        } catch (HibernateException ex) {
            throw new HibernateException(ex);
        }
    }

    /**
     * @throws HibernateException
     */
    public static void beginTransaction() throws HibernateException {
        Transaction tx = (Transaction) HibernateUtil.threadTransaction.get();
        try {
            // A transaction already stored for the thread is kept, so nested begin calls share one
            // transaction and the first commit ends it for all of them.
            if (tx == null) {
                log.debug("Starting new database transaction in this thread.");
                tx = getSession().beginTransaction();
                HibernateUtil.threadTransaction.set(tx);
            }
        } catch (HibernateException ex) {
            throw new HibernateException(ex);
        }
    }

    /**
     * @throws HibernateException
     */
    public static void commitTransaction() throws HibernateException {
        Transaction tx = (Transaction) HibernateUtil.threadTransaction.get();
        try {
            // Transactions that were already committed or rolled back are skipped, and the slot is
            // cleared in every case so the next beginTransaction starts a new one.
            if (tx != null && !tx.wasCommitted() && !tx.wasRolledBack()) {
                log.debug("Committing database transaction of this thread.");
                tx.commit();
            }
            HibernateUtil.threadTransaction.set(null);
        } catch (HibernateException ex) {
            // A failed commit rolls back and closes the thread's Session before the error is
            // rethrown.
            rollbackTransaction();
            throw new HibernateException(ex);
        }
    }

    /**
     * @throws HibernateException
     */
    public static void rollbackTransaction() throws HibernateException {
        Transaction tx = (Transaction) HibernateUtil.threadTransaction.get();

        try {
            // The slot is cleared before rollback, so it is empty even if rollback throws.
            HibernateUtil.threadTransaction.set(null);
            if (tx != null && !tx.wasCommitted() && !tx.wasRolledBack()) {
                log.debug("Tyring to rollback database transaction of this thread.");
                tx.rollback();
            }
        } catch (HibernateException ex) {
            throw new HibernateException(ex);
        } finally {
            // The Session is closed whether or not rollback succeeds, so the next getSession on
            // this thread opens a new one.
            closeSession();
        }
    }

    /**
     * @param session
     * @throws HibernateException
     */
    public static void reconnect(Session session) throws HibernateException {
        try {
            // The given Session replaces whatever Session the current thread holds, and the
            // replaced one is not closed.
            session.reconnect();
            HibernateUtil.threadSession.set(session);
        } catch (HibernateException ex) {
            throw new HibernateException(ex);
        }
    }

    /**
     * @return session
     * @throws HibernateException
     */
    public static Session disconnectSession() throws HibernateException {
        // getSession opens a new Session here if the thread has none; the Session is taken off the
        // thread and returned so the caller can pass it to reconnect later, possibly on another
        // thread.
        Session session = getSession();
        try {
            HibernateUtil.threadSession.set(null);
            if (session.isConnected() && session.isOpen()) session.disconnect();
        } catch (HibernateException ex) {
            throw new HibernateException(ex);
        }
        return session;
    }

    /**
     * @param interceptor
     */
    public static void registerInterceptor(Interceptor interceptor) {
        // Affects only Sessions opened afterwards on the calling thread; passing null goes back to
        // plain Sessions.
        threadInterceptor.set(interceptor);
    }

    /**
     * @return Interceptor
     */
    private static Interceptor getInterceptor() {
        return (Interceptor) threadInterceptor.get();
    }
}
