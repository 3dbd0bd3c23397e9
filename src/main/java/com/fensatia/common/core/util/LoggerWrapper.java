/*
 * Wraps a log4j Logger so that each message gets a fixed prefix before it goes out at debug, info,
 * error or fatal level, with or without a Throwable. If the wrapper was built with a null logger,
 * the first call puts in a logger named after the wrapper's runtime class and keeps it.
 */
package com.fensatia.common.core.util;

import org.apache.log4j.Logger;

public class LoggerWrapper {
	private Logger logger;

	/**
	 * The prefix is joined by plain concatenation with no separator, so prefix "[job] " and
	 * message "done" give "[job] done", and a null prefix prints as "null".
	 */
	private String prefix;

	public LoggerWrapper(Logger logger, String prefix) {
		this.logger = logger;
		this.prefix = prefix;
	}

	public void debug(Object message) {
		if (this.logger == null) {
			// The looked-up logger is stored, so the lookup runs only once; concurrent first calls
			// still end with the same instance because log4j returns one Logger per name.
			this.logger = Logger.getLogger(this.getClass());
		}
		this.logger.debug(prefix + message);
	}

	public void debug(Object message, Throwable exception) {
		if (this.logger == null) {
			this.logger = Logger.getLogger(this.getClass());
		}
		this.logger.debug(prefix + message, exception);
	}

	public void info(Object message) {
		if (this.logger == null) {
			this.logger = Logger.getLogger(this.getClass());
		}
		this.logger.info(prefix + message);
	}

	public void info(Object message, Throwable exception) {
		if (this.logger == null) {
			this.logger = Logger.getLogger(this.getClass());
		}
		this.logger.info(prefix + message, exception);
	}

	public void error(Object message) {
		if (this.logger == null) {
			this.logger = Logger.getLogger(this.getClass());
		}
		this.logger.error(prefix + message);
	}

	public void error(Object message, Throwable exception) {
		if (this.logger == null) {
			this.logger = Logger.getLogger(this.getClass());
		}
		this.logger.error(prefix + message, exception);
	}

	public void fatal(Object message) {
		if (this.logger == null) {
			this.logger = Logger.getLogger(this.getClass());
		}
		this.logger.fatal(prefix + message);
	}

	public void fatal(Object message, Throwable exception) {
		if (this.logger == null) {
			this.logger = Logger.getLogger(this.getClass());
		}
		this.logger.fatal(prefix + message, exception);
	}
}
