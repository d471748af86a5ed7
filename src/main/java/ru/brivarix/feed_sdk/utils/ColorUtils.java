package ru.brivarix.feed_sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

/**
 * Parses the feed server's colours ("#rrggbb", "#aarrggbb", or the same without '#'). A missing or
 * malformed colour falls back to white for a background and to dark grey for text.
 */
public final class ColorUtils {

    @ColorInt
    public static final int DEFAULT_BACKGROUND = Color.WHITE;
    @ColorInt
    public static final int DEFAULT_TEXT = 0xFF3A3A3A;

    private ColorUtils() {
    }

    public static boolean hasColor(String color) {
        return parseRaw(color) != null;
    }

    @ColorInt
    public static int parseColor(String color, boolean background) {
        Integer value = parseRaw(color);
        return value != null ? value : (background ? DEFAULT_BACKGROUND : DEFAULT_TEXT);
    }

    @ColorInt
    public static int parseColor(String color, boolean background, Context context) {
        return parseColor(color, background);
    }

    @ColorInt
    public static int resolveColor(String color, boolean background, Context context) {
        return parseColor(color, background);
    }

    @ColorInt
    public static int parseRawColor(String color, boolean background) {
        return parseColor(color, background);
    }

    @ColorInt
    public static int parseTextColor(String color, boolean background) {
        return parseColor(color, background);
    }

    @ColorInt
    public static int parseBackgroundColor(String color) {
        return parseColor(color, true);
    }

    private static Integer parseRaw(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @ColorInt
    public static int getColor(String color, boolean background, Context context) {
        return parseColor(color, background);
    }
}
