package com.jaldatro.veon.sdk.storage.preferences;

/**
 * Key-value settings of the SDK. A missing key reads as null, false or 0 unless a default is
 * given.
 */
public interface PreferenceStore {

    String getString(String key);

    void putString(String key, String value);

    boolean getBoolean(String key);

    boolean getBooleanOrDefault(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);

    long getLong(String key);

    long getLongOrDefault(String key, long defaultValue);

    void putLong(String key, long value);

    boolean contains(String key);

    void remove(String key);
}
