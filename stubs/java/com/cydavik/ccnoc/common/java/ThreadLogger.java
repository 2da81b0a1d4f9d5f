// Stand-in for the host platform's ThreadLogger: a logger with a per-thread prefix stack, on java.util.logging.
package com.cydavik.ccnoc.common.java;

import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ThreadLogger {
	private static final ThreadLocal<Deque<String>> PREFIXES = ThreadLocal.withInitial(ArrayDeque::new);

	private final Logger m_logger;

	private ThreadLogger(Logger logger) {
		m_logger = logger;
	}

	public static ThreadLogger getLogger(Class<?> clazz) {
		return new ThreadLogger(Logger.getLogger(clazz.getName()));
	}

	public static void pushPrefix(String prefix) {
		PREFIXES.get().push(prefix);
	}

	public static void popPrefix() {
		PREFIXES.get().poll();
	}

	public static String getPrefix() {
		return PREFIXES.get().peek();
	}

	public boolean isTraceEnabled() {
		return m_logger.isLoggable(Level.FINER);
	}

	public boolean isDebugEnabled() {
		return m_logger.isLoggable(Level.FINE);
	}

	public void trace(Object message) { write(Level.FINER, message, null); }
	public void trace(Object message, Throwable t) { write(Level.FINER, message, t); }
	public void trace(String pattern, Object[] args) { log(Level.FINER, pattern, args); }
	public void debug(Object message) { write(Level.FINE, message, null); }
	public void debug(String pattern, Object[] args) { log(Level.FINE, pattern, args); }
	public void info(Object message) { write(Level.INFO, message, null); }
	public void info(Object message, Throwable t) { write(Level.INFO, message, t); }
	public void info(String pattern, Object[] args) { log(Level.INFO, pattern, args); }
	public void warn(Object message) { write(Level.WARNING, message, null); }
	public void warn(String pattern, Object[] args) { log(Level.WARNING, pattern, args); }
	public void error(Object message) { write(Level.SEVERE, message, null); }
	public void error(Object message, Throwable t) { write(Level.SEVERE, message, t); }
	public void error(String pattern, Object[] args) { log(Level.SEVERE, pattern, args); }

	private void log(Level level, String pattern, Object[] args) {
		if (m_logger.isLoggable(level)) {
			write(level, MessageFormat.format(pattern, args), null);
		}
	}

	private void write(Level level, Object message, Throwable t) {
		if (m_logger.isLoggable(level)) {
			String prefix = getPrefix();
			m_logger.log(level, (prefix == null ? "" : prefix + ": ") + message, t);
		}
	}
}
