/*
 * Draws a right triangle inside the drawable's bounds, filled with one paint and optionally
 * outlined with a second. The constructor fixes the colors and whether an outline is drawn.
 * onBoundsChange rebuilds the path whenever the bounds change, and draw paints the fill and then
 * the outline over it. Alpha and color filter reach the fill paint only.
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

public class TriangleDrawable extends Drawable {

    /**
     * Serves both as the outline thickness in pixels and as the inset on every side, so a stroke
     * centered on the path stays inside the bounds.
     */
    public static final int STROKE_WIDTH = 4;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private RectF oval = new RectF();
    private boolean stroked;

    public TriangleDrawable(int colorFill, int colorStroke) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorFill);
        // A stroke color of -1 turns the outline off, so opaque white (0xFFFFFFFF, which equals -1
        // as an int) also gives no outline.
        if(colorStroke == -1){
            stroked = false;
        }else{
            stroked = true;
            paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintStroke.setStyle(Paint.Style.STROKE);
            paintStroke.setColor(colorStroke);
            paintStroke.setStrokeWidth(STROKE_WIDTH);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        path.reset();
        // The inset is written into a copy of the passed Rect. Bounds (0,0,100,100) give vertices
        // (4,96), (96,96) and (96,4).
        bounds = new Rect(bounds);
        bounds.left += STROKE_WIDTH;
        bounds.top += STROKE_WIDTH;
        bounds.right -= STROKE_WIDTH;
        bounds.bottom -= STROKE_WIDTH;
        // The vertices run bottom-left, bottom-right, top-right, so the right angle sits at the
        // bottom-right corner.
        path.moveTo(bounds.left, bounds.bottom);
        path.lineTo(bounds.right, bounds.bottom);
        path.lineTo(bounds.right, bounds.top);
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        // The fill is drawn first so the outline is painted on top of its edge.
        canvas.drawPath(path, paint);
        if(stroked){
            canvas.drawPath(path, paintStroke);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the fill paint takes the alpha; the outline paint keeps its own.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
