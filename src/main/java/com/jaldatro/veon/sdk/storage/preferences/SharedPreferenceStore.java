package com.jaldatro.veon.sdk.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldatro.veon.sdk.utils.AppPreferences;
import com.solvarel.common.prefs.Editor;
import com.solvarel.common.prefs.Preferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Both settings views of the app over the one "<package>.pref" file of AppPreferences. Writes are
 * applied asynchronously; reads see them at once.
 */
public final class SharedPreferenceStore implements PreferenceStore, Preferences {

    private final SharedPreferences preferences;

    public SharedPreferenceStore(Context context) {
        this.preferences = AppPreferences.getPreferences(context);
    }

    @Override
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    @Override
    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    @Override
    public long getLongOrDefault(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * The block's writes go into one SharedPreferences editor, applied when the block returns.
     */
    @Override
    public void edit(Function1<? super Editor, Unit> block) {
        final SharedPreferences.Editor editor = preferences.edit();
        block.invoke(new Editor() {
            @Override
            public void putString(String key, String value) {
                editor.putString(key, value);
            }

            @Override
            public void putBoolean(String key, boolean value) {
                editor.putBoolean(key, value);
            }

            @Override
            public void putLong(String key, long value) {
                editor.putLong(key, value);
            }

            @Override
            public void putInt(String key, int value) {
                editor.putInt(key, value);
            }
        });
        editor.apply();
    }
}
