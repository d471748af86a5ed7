/*
 * Lazily opens one private SharedPreferences file named after the package with a .pref suffix, and
 * caches it in a static field for every later caller.
 */
package com.jaldatro.veon.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

@Deprecated
public final class AppPreferences {

    private static SharedPreferences prefs;

    /**
     * Synchronized so two first calls cannot both pass the null check; once the field is set, the
     * passed context is ignored.
     */
    public static synchronized SharedPreferences getPreferences(Context context) {
        if (prefs == null) {
            String filename = String.format("%s.pref", context.getPackageName());
            prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        }
        return prefs;
    }

}
