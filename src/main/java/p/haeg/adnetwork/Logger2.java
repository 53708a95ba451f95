/*
 * Sends this SDK's java.util.logging output to Android logcat. A static initializer sets up one
 * named logger so that it skips parent handlers, and attaches a single LogHandler to it. All the
 * static log methods funnel into logger.log with a level and an optional throwable. LogHandler
 * maps each level to a logcat priority and prints the message, plus any stack trace, under one
 * fixed tag.
 */
package p.haeg.adnetwork;

import android.util.Log;

import java.util.WeakHashMap;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Logger2 is a static utility class for logging messages within the app.
 * It provides severe, warning and configuration logging levels.
 * The logger also includes a custom handler for logging messages to the Android logcat.
 */
public final class Logger2 {

	/**
	 * The logger instance for handling log messages.
	 */
	public static final Logger logger = Logger.getLogger("com.appharbr.sdk");

	/**
	 * The handler for logging messages.
	 */
	public static final LogHandler handler = new LogHandler();

	static {
		// Configure the logger
		logger.setUseParentHandlers(false);
		// The logger lets every level through, so the handler's FINE threshold is the only filter:
		// FINER and FINEST records are dropped, while FINE and above reach logcat.
		logger.setLevel(Level.ALL);
		handler.setLevel(Level.FINE);

		// Attach the custom handler to the main logger
		LogManager.getLogManager().addLogger(logger);
		// Going through attachHandler stops a repeated attach from adding the same handler twice,
		// which would print each record twice.
		attachHandler(logger, handler);

	}

	/**
	 * Logs a severe message.
	 *
	 * @param msg The message to be logged.
	 */
	public static void logSevere(String msg) {
		logSevereWithCause(msg, null);
	}

	/**
	 * Logs a warning message.
	 *
	 * @param msg The message to be logged.
	 */
	public static void logWarning(String msg) {
		logWarningWithCause(msg, null);
	}

	/**
	 * Logs a severe message along with a cause.
	 *
	 * @param msg   The message to be logged.
	 * @param cause The associated throwable as the cause.
	 */
	public static void logSevereWithCause(String msg, Throwable cause) {
		logger.log(Level.SEVERE, msg, cause);
	}

	/**
	 * Logs a warning message along with a cause.
	 *
	 * @param msg   The message to be logged.
	 * @param cause The associated throwable as the cause.
	 */
	public static void logWarningWithCause(String msg, Throwable cause) {
		logger.log(Level.WARNING, msg, cause);
	}

	/**
	 * Logs a configuration message.
	 *
	 * @param msg The message to be logged.
	 */
	public static void logConfig(String msg) {
		logConfigWithCause(msg, null);
	}

	/**
	 * Logs a configuration message along with a throwable.
	 *
	 * @param msg           The message to be logged.
	 * @param throwable The associated throwable.
	 */
	public static void logConfigWithCause(String msg, Throwable throwable) {
		logger.log(Level.CONFIG, msg, throwable);
	}

	/**
	 * Attaches a handler to a logger if it's not already attached.
	 *
	 * @param logger  The logger to attach the handler to.
	 * @param handler The handler to be attached.
	 */
	public static void attachHandler(Logger logger, Handler handler) {
		Handler[] handlers = logger.getHandlers();
		for (Handler oldHandler : handlers) {
			// LogHandler does not override equals, so this is an identity check and only this
			// exact instance counts as already attached.
			if (oldHandler.equals(handler)) {
				return;
			}
		}
		logger.addHandler(handler);
	}

	public static void log(Throwable throwable) {
		logSevereWithCause(String.valueOf(throwable.getMessage()), throwable);
	}

	public static void log(String msg) {
		logConfig(msg);
	}

	public static void logError(Throwable throwable) {
		log(throwable);
	}

	public static void logError(String msg) {
		logSevere(msg);
	}

	public static void logException(Throwable throwable) {
		log(throwable);
	}

	public static void debug(String msg) {
		logConfig(msg);
	}

	public static void logMessage(String msg) {
		logConfig(msg);
	}

	public static void warn(String msg) {
		logWarning(msg);
	}

	public static void ignoreException(Exception e) {

	}

	public static void ignoreThrowable(Throwable e) {

	}

	/**
	 * Custom log handler that sends log messages to the Android logcat.
	 */
	public static final class LogHandler extends Handler {
		/**
		 * A map associating log levels with corresponding log priorities.
		 */
		public static final WeakHashMap<Level, Integer> levelPriorities = new WeakHashMap<>(7);

		static {
			// Initialize the map with log levels and priorities
			levelPriorities.put(Level.FINEST, android.util.Log.VERBOSE);
			levelPriorities.put(Level.FINER, android.util.Log.VERBOSE);
			levelPriorities.put(Level.FINE, android.util.Log.VERBOSE);
			// CONFIG maps to DEBUG, so logConfig messages appear as debug lines, while FINEST,
			// FINER and FINE all share VERBOSE.
			levelPriorities.put(Level.CONFIG, android.util.Log.DEBUG);
			levelPriorities.put(Level.INFO, android.util.Log.INFO);
			levelPriorities.put(Level.WARNING, android.util.Log.WARN);
			levelPriorities.put(Level.SEVERE, android.util.Log.ERROR);
		}

		/**
		 * Publishes a log record to the Android logcat.
		 *
		 * @param record The log record to be published.
		 */
		@Override
		public void publish(LogRecord record) {
			// Applies the handler's FINE level, and any filter, before any formatting work is
			// done.
			if (!isLoggable(record)) {
				return;
			}

			int priority;
			// Levels missing from the map, such as custom Level instances, fall back to VERBOSE.
			if (levelPriorities.containsKey(record.getLevel())) {
				priority = levelPriorities.get(record.getLevel());
			} else {
				priority = android.util.Log.VERBOSE;
			}

			// getMessage is the raw message with no formatter applied, so record parameters are
			// not substituted, and a null message prints as "null".
			String message = record.getMessage() + "\n";
			Throwable throwable = record.getThrown();
			if (throwable != null) {
				message = message + Log.getStackTraceString(throwable);
			}

			// The message and its stack trace go out in one println call under one tag, so they
			// appear as a single logcat entry.
			android.util.Log.println(priority, "[AppHarbrSDK]", message);
		}

		@Override
		public void flush() {
			// This implementation does not require content flushing
		}

		@Override
		public void close() {
			// This implementation does not require resource closing
		}
	}
}
