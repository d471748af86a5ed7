/*
 * Paints a filled strip along the bottom edge of its bounds. The strip height in pixels comes from
 * a dimension resource and its colour from a colour resource. Alpha and colour filter are applied
 * to the single paint, so they change only the strip.
 */
package com.jaldatro.veon.sdk.onboarding.discovery.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.solvarel.common.Preconditions;

/**
 * Draws a bottom line
 */
public class BottomLineDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;

    public BottomLineDrawable(Context context,
                              int dimenRes,
                              int colorRes) {
        Preconditions.checkNotNull(context, "context");
        height = context.getResources().getDimensionPixelSize(dimenRes);

        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // For bounds with top 0, bottom 48 and a height of 4, the rectangle covers y from 44 to 48
        // across the full bounds width.
        canvas.drawRect(getBounds().left, (getBounds().bottom - height), getBounds().right, getBounds().bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the strip is painted, and the rest of the bounds
        // shows what lies beneath.
        return PixelFormat.TRANSLUCENT;
    }
}
