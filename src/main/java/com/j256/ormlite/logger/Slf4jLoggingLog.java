/*
 * Adapts the library's Log interface to an SLF4J logger named at construction, turning each Level
 * into the matching SLF4J call. SLF4J has no fatal level, so FATAL is checked and reported as
 * error. Any unlisted level falls back to info.
 */
package com.j256.ormlite.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Slf4jLoggingLog implements Log {

	private final Logger logger;
	
	public Slf4jLoggingLog(String name) {
		logger = LoggerFactory.getLogger(name);
	}
	
	@Override
	public boolean isLevelEnabled(Level level) {
		boolean levelEnabled;
		// Switching on a null level throws a NullPointerException, so callers must always pass a
		// level.
		switch (level) {
		case TRACE:
			levelEnabled = logger.isTraceEnabled();
			break;
		case DEBUG:
			levelEnabled = logger.isDebugEnabled();
			break;
		case INFO:
			levelEnabled = logger.isInfoEnabled();
			break;
		case WARNING:
			levelEnabled = logger.isWarnEnabled();
			break;
		case ERROR:
			levelEnabled =logger.isErrorEnabled();
			break;
		case FATAL:
			levelEnabled = logger.isErrorEnabled();
			break;
		default:
			levelEnabled = logger.isInfoEnabled();
		}
		return levelEnabled;
	}

	@Override
	public void log(Level level, String msg) {
		switch (level) {
		case TRACE:
			logger.trace(msg);
			break;
		case DEBUG:
			logger.debug(msg);
			break;
		case INFO:
			logger.info(msg);
			break;
		case WARNING:
			logger.warn(msg);
			break;
		case ERROR:
			logger.error(msg);
			break;
		case FATAL:
			logger.error(msg);
			break;
		default:
			logger.info(msg);
		}
	}

	@Override
	public void log(Level level, String msg, Throwable t) {
		// The throwable is passed as the last argument, so SLF4J logs its stack trace along with
		// the message.
		switch (level) {
		case TRACE:
			logger.trace(msg,t);
			break;
		case DEBUG:
			logger.debug(msg,t);
			break;
		case INFO:
			logger.info(msg,t);
			break;
		case WARNING:
			logger.warn(msg,t);
			break;
		case ERROR:
			logger.error(msg,t);
			break;
		case FATAL:
			logger.error(msg,t);
			break;
		default:
			logger.info(msg,t);
		}
	}

}
