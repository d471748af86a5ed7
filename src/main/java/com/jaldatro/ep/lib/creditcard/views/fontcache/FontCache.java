package com.jaldatro.ep.lib.creditcard.views.fontcache;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import timber.log.Timber;

/**
 * Process-wide cache of typefaces loaded from assets, keyed by asset file name.
 */
public final class FontCache {

    /**
     * Soft references let the runtime reclaim typefaces under memory pressure; a cleared entry is
     * reloaded on the next request. Guarded by synchronizing on this map.
     */
    private static final HashMap<String, SoftReference<Typeface>> FONT_CACHE = new HashMap<>();

    private FontCache() {
    }

    /**
     * Sets the typeface loaded from the given asset on a TextView or Button.
     *
     * @param textViewOrButton view to be modified
     * @param ctx              to work with assets
     * @param font             filename of font
     * @return true if the typeface was set, false otherwise
     */
    public static boolean setCustomFont(View textViewOrButton, Context ctx, String font) {
        boolean setSuccess = false;
        // A null or empty font name returns false without touching the view or the assets.
        if (!TextUtils.isEmpty(font)) {
            try {
                Typeface tf = getFont(ctx, font);
                if (textViewOrButton instanceof TextView) {
                    ((TextView) textViewOrButton).setTypeface(tf);
                } else {
                    ((Button) textViewOrButton).setTypeface(tf);
                }
                setSuccess = true;
            }
            catch (RuntimeException ignored) {
                Timber.w("Could not get typeface: %s", font);
            }
        }

        return setSuccess;
    }

    /**
     * Method for grabbing files and caching fonts
     *
     * @param c    Context to use for grabbing assets
     * @param name Name of the font to grab from assets
     * @return Cached or newly created Typeface
     */
    private static Typeface getFont(Context c, String name) {
        // The lock covers both the lookup and the put, so two threads asking for the same name
        // never both load it.
        synchronized (FONT_CACHE) {
            SoftReference<Typeface> ref = FONT_CACHE.get(name);
            Typeface tf = ref == null ? null : ref.get();

            // Reload when there is no entry yet or when its soft reference has been cleared.
            if (tf == null) {
                tf = Typeface.createFromAsset(c.getAssets(), name);
                FONT_CACHE.put(name, new SoftReference<>(tf));
            }
            return tf;
        }
    }
}
