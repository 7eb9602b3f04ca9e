/*
 * Thin wrapper over android.util.Log that writes under LibraryConfig.logTag. Debug messages appear
 * only after setDebugEnabled(true), and every level goes through log, which formats arguments and
 * appends stack traces.
 */
package com.github.tallezo.cpu.bitmap.decode;

import android.util.Log;

import com.github.tallezo.cpu.bitmap.loader.core.LibraryConfig;

public final class Logger {

	/**
	 * Volatile, so a change made on one thread is seen by logging calls on other threads.
	 */
	private static volatile boolean debugEnabled = false;
	private static volatile boolean loggingEnabled = true;

	public static void setDebugEnabled(boolean debugEnabled) {
		Logger.debugEnabled = debugEnabled;
	}

	public static void debug(String message, Object... args) {
		if (debugEnabled) {
			log(Log.DEBUG, null, message, args);
		}
	}

	public static void info(String message, Object... args) {
		log(Log.INFO, null, message, args);
	}

	public static void warn(String message, Object... args) {
		log(Log.WARN, null, message, args);
	}

	public static void error(String message, Object... args) {
		log(Log.ERROR, null, message, args);
	}

	public static void logThrowable(Throwable throwable) {
		log(Log.ERROR, throwable, null);
	}

	private static void log(int priority, Throwable throwable,
			String message, Object... args) {

		if (loggingEnabled) {

			// Formatting is skipped when there are no arguments, so a message containing a literal
			// % is printed as is.
			if (args.length > 0) {
				message = String.format(message, args);
			}

			if (throwable != null) {
				// logThrowable passes no message, so the throwable's own message is used instead;
				// in either case the stack trace follows on the next line.
				if (message == null) {
					message = throwable.getMessage();
				}
				message = String.format("%1$s\n%2$s", message,
						Log.getStackTraceString(throwable));
			}

			Log.println(priority, LibraryConfig.logTag, message);
		}
	}
}
