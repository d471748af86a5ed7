package com.solrevik.button.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrevik.button.preferencehelper.PreferencesHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's preferences under the name the newer code uses: keys and getPreferences come from
 * PreferencesHelper.
 */
public class PrefUtils extends PreferencesHelper {

    /** Removes every preference except the given keys (used on logout). */
    public static void clearPreferencesExcept(Context context, String... keep) {
        SharedPreferences preferences = getPreferences(context);
        Set<String> kept = new HashSet<>(Arrays.asList(keep));
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (!kept.contains(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
