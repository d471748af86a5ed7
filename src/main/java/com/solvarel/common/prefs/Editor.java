/*
 * Write-only interface storing string, boolean, long and int values under keys.
 */
package com.solvarel.common.prefs;

public interface Editor {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putLong(String key, long value);

    void putInt(String key, int value);
}
