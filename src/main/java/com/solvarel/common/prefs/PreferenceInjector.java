/*
 * Single operation that takes a Preferences store and a key.
 */
package com.solvarel.common.prefs;

public interface PreferenceInjector {
    void inject(Preferences preferences, String key);
}
