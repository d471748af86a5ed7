/*
 * Renders a drawable resource as a square image inside text, with its bottom on the line's bottom.
 * The text layout calls getSize to reserve room and draw to paint. Both go through
 * getCachedDrawable, which reuses a weakly held drawable and otherwise loads a new one through
 * getDrawable.
 */
package com.solrevik.button.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.style.DynamicDrawableSpan;

import com.jaldatro.common.logging.Logger;

import java.lang.ref.WeakReference;

public class EmojiDrawableSpan extends DynamicDrawableSpan {

    private final Context context;
    private final int resourceId;
    private final int size;
    /**
     * Held weakly so the drawable can be reclaimed; getCachedDrawable loads it again once the
     * reference is cleared.
     */
    private WeakReference<Drawable> drawableRef;

    public EmojiDrawableSpan(Context context, int resourceId, int verticalAlignment, int size) {
        super(verticalAlignment);
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
    }

    @Override
    public Drawable getDrawable() {
        Drawable d = null;
        try {
            // Loads a new drawable on every call. A missing resource is logged and null is
            // returned, which getSize and draw treat as an empty span of width 0.
            d = ContextCompat.getDrawable(context, resourceId);
            if (d != null) {
                d.setBounds(0, 0, size, size);
            }
        } catch (Exception e) {
            Logger.e("Emoji: Unable to find resource: %d", resourceId);
        }
        return d;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int width = 0;
        Drawable d = getCachedDrawable();
        if (d != null) {
            Rect rect = d.getBounds();
            if (fm != null) {
                // Puts the whole image above the baseline: with size 48, ascent and top become -48
                // and descent and bottom become 0.
                fm.ascent = fm.top = -rect.bottom;
                fm.descent = fm.bottom = 0;
            }
            width = rect.right;
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();
        canvas.save();
        // Moves down so the image's bottom meets the line bottom; save and restore keep this shift
        // from reaching later drawing.
        int transY = bottom - (drawable == null ? 0 : drawable.getBounds().bottom);
        canvas.translate(x, transY);
        if (drawable != null)
            drawable.draw(canvas);
        canvas.restore();
    }


    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr == null) {
            d = null;
        } else {
            d = wr.get();
        }

        if (d == null) {
            d = getDrawable();
            if (d != null) {
                drawableRef = new WeakReference<Drawable>(d);
            }
        }

        return d;
    }

}
