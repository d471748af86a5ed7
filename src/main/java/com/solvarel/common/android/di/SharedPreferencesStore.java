package com.solvarel.common.android.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvarel.common.prefs.Editor;
import com.solvarel.common.prefs.Preferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * {@link Preferences} kept in the app's private SharedPreferences file of the given name. Single writes are
 * applied at once; {@link #edit} applies all the writes of its block together.
 */
public final class SharedPreferencesStore implements Preferences {

    private final SharedPreferences preferences;

    public SharedPreferencesStore(Context context, String name) {
        this.preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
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
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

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
