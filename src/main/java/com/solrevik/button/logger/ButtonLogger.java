/*
 * Thin wrappers over android.util.Log that drop every message while SHOW_LOGS is false. The
 * one-argument forms use the fixed "[Button]" tag, and exception also logs the throwable's stack
 * trace.
 */
package com.solrevik.button.logger;

import android.util.Log;

public class ButtonLogger {

	public static boolean SHOW_LOGS = true;
	/**
	 * Copied from SHOW_LOGS once, at class initialisation. Changing SHOW_LOGS later does not
	 * change this value.
	 */
	public static boolean SHOW_CALL_LOGS = SHOW_LOGS;

	private static final String TAG = "[Button]";

	public static void info(String tag, String message) {
		if(SHOW_LOGS) {
			Log.i(tag, message);
		}
	}

	public static void debug(String tag, String message) {
		if(SHOW_LOGS) {
			Log.d(tag, message);
		}
	}

	public static void error(String tag, String message) {
		if(SHOW_LOGS) {
			Log.e(tag, message);
		}
	}

	public static void info(String message) {
		if(SHOW_LOGS) {
			Log.i(TAG, message);
		}
	}

	public static void debug(String message) {
		if(SHOW_LOGS) {
			Log.d(TAG, message);
		}
	}

	public static void error(String message) {
		if(SHOW_LOGS) {
			Log.e(TAG, message);
		}
	}

	public static void exception(Throwable ex) {
		if(SHOW_LOGS) {
			Log.e(TAG, "exception", ex);
		}
	}
}
