package com.jaldatro.veon.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

import com.solvarel.common.Strings;
import com.jaldatro.veon.R;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * TextAppearanceSpan which applies the typeface from the fontPath attribute of the text appearance.
 */
@SuppressLint("ParcelCreator")
final class VeonTextAppearanceSpan extends TextAppearanceSpan {

    /**
     * One-element attribute array, so index 0 in loadFontFromAttrs is fontPath.
     */
    private static final int[] fontAttrs = {R.attr.fontPath};

    private Typeface typeface;

    /**
     * Construct a {@link VeonTextAppearanceSpan} from parsed text appearance.
     */
    VeonTextAppearanceSpan(final Context context, final int appearance) {
        super(context, appearance);
        loadFontFromAttrs(context, appearance);
    }

    @Override
    public void updateDrawState(final TextPaint textPaint) {
        // The loaded typeface is set before super runs, so the parent's style and size handling
        // works on a paint that already holds it.
        applyTypeface(textPaint);
        super.updateDrawState(textPaint);
    }

    @Override
    public void updateMeasureState(final TextPaint textPaint) {
        applyTypeface(textPaint);
        super.updateMeasureState(textPaint);
    }

    private void applyTypeface(final Paint paint) {
        final Typeface old = paint.getTypeface();
        final int oldStyle = old != null ? old.getStyle() : Typeface.NORMAL;

        //fake text styles:
        if (typeface != null) {
            // Bold and italic styles the loaded font lacks are synthesized. Example: paint bold
            // italic (3), font bold (1): 3 & ~1 = 2, so only italic is faked by skewing.
            final int fake = oldStyle & ~typeface.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
        }

        // Skipped when no font was loaded, so the paint keeps its existing typeface. The fake
        // flags are only ever set here, never cleared.
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }

    private void loadFontFromAttrs(final Context context, final int appearance) {
        final TypedArray ta = context.obtainStyledAttributes(appearance, fontAttrs);
        final String fontPath = ta.getString(0); //index pos in array
        // A missing or empty fontPath leaves typeface null. The TypedArray is recycled in both
        // cases.
        if (!Strings.isEmpty(fontPath)) {
            typeface = TypefaceUtils.load(context.getAssets(), fontPath);
        }
        ta.recycle();
    }
}
