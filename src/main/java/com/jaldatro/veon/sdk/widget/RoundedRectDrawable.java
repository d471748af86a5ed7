/*
 * Pill-shaped drawable that fills its bounds with one color, using two end circles and a center
 * rectangle so both ends are fully rounded.
 */
package com.jaldatro.veon.sdk.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class RoundedRectDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedRectDrawable(final int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(final Canvas canvas) {
        // The radius is half the height. For example, bounds 0,0,100,40 give radius 20, circles
        // centered at x 20 and x 80, and a rectangle spanning x 20 to 80.
        final float radius = (getBounds().bottom - getBounds().top) / 2.0f;
        // Round left
        canvas.drawCircle(getBounds().left + radius, getBounds().top + radius, radius, paint);
        // Round right
        canvas.drawCircle(getBounds().right - radius, getBounds().top + radius, radius, paint);
        // Center
        canvas.drawRect(getBounds().left + radius, getBounds().top, getBounds().right - radius, getBounds().bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) { }

    @Override
    public void setColorFilter(ColorFilter colorFilter) { }

    @Override
    public int getOpacity() {
        // Translucent, because the corners outside the circles are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
