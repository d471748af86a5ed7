/*
 * Draws a pill-shaped bubble: a filled rounded shape with an optional outline. The outline path is
 * rebuilt whenever the bounds change, and draw fills it and then strokes it. Alpha and colour
 * filter apply to the fill and the outline together.
 */
package com.solrevik.button.stories.common.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

public class BubbleDrawable extends Drawable {

    public static final int STROKE_WIDTH = 4;
    /**
     * True only when the constructor got a stroke colour other than -1; draw checks it before
     * stroking.
     */
    private boolean stroked;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private RectF oval = new RectF();

    public BubbleDrawable(@ColorInt int color, @ColorInt int stroke) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // -1 means no outline; any other value becomes the outline colour, drawn STROKE_WIDTH
        // pixels wide.
        if (stroke == -1) {
            stroked = false;
        } else {
            stroked = true;
            paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintStroke.setStyle(Paint.Style.STROKE);
            paintStroke.setColor(stroke);
            paintStroke.setStrokeWidth(STROKE_WIDTH);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        path.reset();

        // Shrinks a copy of the given rect by STROKE_WIDTH per side, so the stroke, which is
        // centred on the path, stays inside the bounds.
        bounds = new Rect(bounds);
        bounds.left += STROKE_WIDTH;
        bounds.top += STROKE_WIDTH;
        bounds.right -= STROKE_WIDTH;
        bounds.bottom -= STROKE_WIDTH;

        // Example: bounds 0,0,108,48 shrink to 4,4,104,44, giving width 100, height 40 and radius
        // 20.
        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;
        int radius = height / 2;
        oval.set(bounds.left, bounds.top, bounds.left + height, bounds.top
                + height);
        // Left cap: a half circle from the bottom (90°) round through the left to the top, inside
        // the square oval 4..44 in the example.
        path.addArc(oval, 90, 180);
        // Top edge runs to the start of the right cap, x = 4 + 100 - 20 = 84 in the example.
        path.lineTo(bounds.left + width - radius, bounds.top);
        oval.set(bounds.left + width - height, bounds.top, bounds.left + width,
                bounds.top + height);
        // Right cap: a half circle from the top (-90°) round through the right to the bottom, in
        // oval 64..104.
        path.addArc(oval, -90, 180);
        path.lineTo(bounds.left + width - radius, bounds.top + height);
        // Bottom edge back to the left cap's start, closing the outline at x = 24.
        path.lineTo(bounds.left + radius, bounds.top + height);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
        // The stroke is drawn after the fill so it sits on top of the fill's edge.
        if (stroked) {
            canvas.drawPath(path, paintStroke);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // paintStroke always exists from its field initializer, so this is valid even without an
        // outline.
        paint.setAlpha(alpha);
        paintStroke.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        paintStroke.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
