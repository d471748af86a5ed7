/*
 * Keeps one Preferences instance in a static field shared by the whole process: init checks and
 * stores it, a later init replaces it, and getPrefs throws IllegalStateException until init has
 * run.
 */
package com.solvarel;

import com.solvarel.common.Preconditions;
import com.solvarel.common.prefs.Preferences;

public final class PrefsModule {

    private static Preferences prefs;

    public static void init(Preferences prefs) {
        PrefsModule.prefs = Preconditions.checkNotBlank(prefs, "prefs");
    }

    public static Preferences getPrefs() {
        if (prefs == null) {
            throw new IllegalStateException("Module is not properly initialized. You must call init() first.");
        }

        return prefs;
    }
}
