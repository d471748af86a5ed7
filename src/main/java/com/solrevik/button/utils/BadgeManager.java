package com.solrevik.button.utils;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The unread count on the launcher icon.
 */
public final class BadgeManager {

    private static final BadgeManager INSTANCE = new BadgeManager();

    private BadgeManager() {
    }

    public static BadgeManager getInstance() {
        return INSTANCE;
    }

    public void clearBadge(Context context) {
        ShortcutBadger.removeCount(context.getApplicationContext());
    }
}
