/*
 * Finds bracketed keys such as "[a-b]" in a Spannable and overlays an EmojiconSpan on each one
 * whose name maps to a drawable resource. addEmojis first strips every EmojiconSpan from the whole
 * text, then scans the chosen range. At each '[' getButtonEmoji cuts the text through the next
 * ']', and getButtonEmojiIcon turns that into a resource name and looks it up. A match gives the
 * bracketed length and the drawable id, so the scan jumps past the key; otherwise it advances one
 * code point.
 */
package com.solrevik.button.emoji;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.Spannable;

public final class EmojiconHandler {

    private EmojiconHandler() {}

    /**
     * Put before the bracket contents, with '-' changed to '_', to build the drawable name:
     * "[a-b]" becomes "custom_smile_a_b".
     */
    private static final String DRAWABLE_PREFIX = "custom_smile_";

    private static final int MIN_KEY_LENGTH = 1;


    /**
     * Scans from index 0 with length -1, which the overload reads as the rest of the text.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize) {
        addEmojis(context, text, emojiSize, 0, -1);
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize, int index,
                                 int length) {

        int textLength = text.length();
        int textLengthToProcessMax = textLength - index;
        // Exclusive end of the scan. A negative length, or one that reaches past the text, means
        // the text end: length 10, index 4 and text length 8 give 8.
        int textLengthToProcess =
                (length < 0 || length >= textLengthToProcessMax) ? textLength : (length + index);

        // remove spans throughout all text
        EmojiconSpan[] oldSpans = text.getSpans(0, textLength, EmojiconSpan.class);
        for (EmojiconSpan oldSpan : oldSpans) {
            text.removeSpan(oldSpan);
        }

        int skip;
        for (int i = index; i < textLengthToProcess; i += skip) {
            skip = 0;
            int icon = 0;
            if (text.charAt(i) == '[') {
                Pair<Integer, Integer> data = getButtonEmoji(context, text, i);
                if (data != null) {
                    skip = data.first;
                    icon = data.second;
                }
            }

            if (icon == 0) {
                // no bracketed emoji here, step over one code point
                int unicode = Character.codePointAt(text, i);
                skip = Character.charCount(unicode); // 1 or 2
            }

            // getIdentifier returns 0 when no drawable matches, so only a positive id gets a span.
            if (icon > 0) {
                text.setSpan(new EmojiconSpan(context, icon, 1, emojiSize),
                        i, i + skip, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }

    /**
     * Returns (length through the first ']', drawable id), or null when '[' is the last char, no
     * ']' follows, or no drawable matches.
     */
    private static Pair<Integer, Integer> getButtonEmoji(Context context, Spannable text, int i) {
        String txt = text.toString();
        if (i < txt.length() - 1) {
            txt = txt.substring(i);
            int lastIndex = txt.indexOf("]");
            if (lastIndex != -1) {
                txt = txt.substring(0, lastIndex + 1);
                int icon = getButtonEmojiIcon(context, txt);
                if (icon > 0) {
                    return new Pair<>(txt.length(), icon);
                }
            }
        }
        return null;
    }

    public static boolean isEmojiIcon(Context context, String key) {
        return getButtonEmojiIcon(context, key) > 0;
    }

    private static int getButtonEmojiIcon(Context context, String key) {
        String name = DRAWABLE_PREFIX + key.replace('-', '_').substring(1, key.length() - 1);
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, "drawable", packageName);
    }
}
