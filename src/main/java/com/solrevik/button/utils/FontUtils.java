/*
 * Loads the app's regular and light typefaces from assets, using file names held in string
 * resources, and wraps text in a span so it renders in a chosen typeface.
 */
package com.solrevik.button.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import com.jaldatro.veon.R;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

public class FontUtils {

    /**
     * Each call creates a new Typeface from the asset; nothing is cached here.
     */
    public static Typeface getRegularFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular));
    }

    public static Typeface getLightFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_light));
    }

    public static Spannable createStyledText(String text, Typeface typeface) {
        Spannable spannable = new SpannableString(text);
        // The span covers the whole text, and its exclusive bounds mean text later inserted at
        // either edge is not styled.
        spannable.setSpan(new CalligraphyTypefaceSpan(typeface), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

}
