package ru.brivarix.feed_sdk.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The SDK's text font. Its views apply it on creation; without a font asset of the SDK's own the
 * platform's sans-serif is used.
 */
public final class FontUtils {

    private static Typeface typeface;

    private FontUtils() {
    }

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        }
        return typeface;
    }

    /** Keeps the view's bold or italic style while switching it to the SDK font. */
    public static void applyFont(TextView view, Context context, AttributeSet attrs) {
        Typeface current = view.getTypeface();
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        view.setTypeface(getTypeface(context), style);
    }
}
