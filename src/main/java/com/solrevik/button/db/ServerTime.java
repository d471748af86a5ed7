/*
 * Returns local time plus the stored server offset, which is zero when none is saved.
 */
package com.solrevik.button.db;

public final class ServerTime {

	public static long currentServerTime() {
		long serverTimeDiff = PreferencesHolder.get().getLong(
				"SERVER_TIME_DIFF", 0L);
		return System.currentTimeMillis() + serverTimeDiff;
	}
}
