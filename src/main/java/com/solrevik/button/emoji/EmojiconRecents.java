/*
 * Callback contract for recording an emoji the user just picked as recent.
 */
package com.solrevik.button.emoji;

import android.content.Context;

import com.solrevik.button.emoji.emoji.Emojicon;

public interface EmojiconRecents {
    public void addRecentEmoji(Context context, Emojicon emojicon);
}
