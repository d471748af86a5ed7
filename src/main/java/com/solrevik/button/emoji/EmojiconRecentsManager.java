package com.solrevik.button.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrevik.button.emoji.emoji.Emojicon;

import java.util.ArrayList;

/**
 * Recently used emoji, newest first, kept in shared preferences between runs.
 */
public class EmojiconRecentsManager extends ArrayList<Emojicon> {
    private static final String PREFERENCE_NAME = "emojicon";
    private static final String PREF_RECENTS = "recent_emojis";
    private static final String DELIMITER = "~";
    private static final int MAX_RECENTS = 40;

    private static EmojiconRecentsManager instance;

    private final Context context;

    private EmojiconRecentsManager(Context context) {
        this.context = context.getApplicationContext();
        String saved = getPreferences().getString(PREF_RECENTS, "");
        for (String text : saved.split(DELIMITER)) {
            if (!text.isEmpty()) {
                add(Emojicon.fromText(text));
            }
        }
    }

    public static synchronized EmojiconRecentsManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiconRecentsManager(context);
        }
        return instance;
    }

    public synchronized void push(Emojicon emojicon) {
        remove(emojicon);
        add(0, emojicon);
        while (size() > MAX_RECENTS) {
            remove(size() - 1);
        }
        save();
    }

    private void save() {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            if (i > 0) {
                str.append(DELIMITER);
            }
            str.append(get(i).getEmoji());
        }
        getPreferences().edit().putString(PREF_RECENTS, str.toString()).apply();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
