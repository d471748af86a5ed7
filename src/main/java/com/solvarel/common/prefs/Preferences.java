/*
 * Key-value store with typed getters that take a default, typed setters, removal and a presence
 * check. edit passes an Editor to a Kotlin block. Int values can be read here but written only
 * through that Editor, since this interface has no putInt.
 */
package com.solvarel.common.prefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface Preferences {
    String getString(String key, String defaultValue);

    void putString(String key, String value);

    boolean getBoolean(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);

    long getLong(String key, long defaultValue);

    int getInt(String key, int defaultValue);

    void putLong(String key, long value);

    void remove(String key);

    boolean contains(String key);

    void edit(Function1<? super Editor, Unit> block);
}
