/*
 * Static holder for the shared Preferences, which must be set through init before get is called;
 * get throws IllegalStateException until then.
 */
package com.solrevik.button.db;

import com.solvarel.common.Preconditions;
import com.solvarel.common.prefs.Preferences;

public final class PreferencesHolder {

	private static Preferences prefs;

	public static void init(final Preferences prefs) {
		// Null is rejected here, so get can only return a non-null instance.
		PreferencesHolder.prefs = Preconditions.checkNotNull(prefs, "prefs");
	}

	public static Preferences get() {
		if (prefs == null) {
			throw new IllegalStateException("Module is not properly initialized. You must call init() first.");
		}
		return prefs;
	}
}
