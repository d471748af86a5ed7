package ru.brivarix.feed_sdk.utils.color;

import android.support.annotation.ColorInt;

/**
 * Picks a stable colour for a commenter's name from a small palette, so one name always gets the
 * same colour.
 */
public final class AvatarColorPicker {

    private static final int[] COLORS = {
            0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC, 0xFFA1887F, 0xFF7986CB
    };

    private AvatarColorPicker() {
    }

    @ColorInt
    public static int getColor(String name) {
        if (name == null) {
            return COLORS[0];
        }
        return COLORS[(name.hashCode() & 0x7FFFFFFF) % COLORS.length];
    }
}
