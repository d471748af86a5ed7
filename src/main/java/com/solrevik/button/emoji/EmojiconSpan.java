package com.solrevik.button.emoji;

import android.content.Context;

/**
 * Span that EmojiconHandler puts on a "[name]" key; drawn like EmojiDrawableSpan.
 */
class EmojiconSpan extends EmojiDrawableSpan {

    EmojiconSpan(Context context, int resourceId, int verticalAlignment, int size) {
        super(context, resourceId, verticalAlignment, size);
    }
}
