/*
 * Drawable that fills the whole canvas with a background color, then paints a bar of fixed pixel
 * width in the given color from the left edge down to the bottom of its bounds.
 */
package com.jaldatro.veon.sdk.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ColoredBarDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
	private final int backgroundColor;

    public ColoredBarDrawable(final int width, final int color) {
        this.width = width;
        paint.setColor(color);
        // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white.
        backgroundColor= -1; // white
    }

	public ColoredBarDrawable(final int width, final int color, final int backgroundColor) {
		this.width = width;
		paint.setColor(color);
		this.backgroundColor = backgroundColor;
	}


	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(backgroundColor);
		// The bar starts at canvas coordinates 0,0, not at the bounds' left and top. Its width
		// comes from the field, not from the bounds.
		canvas.drawRect(0, 0, width, getBounds().bottom, paint);
	}

	@Override
    public void setAlpha(int alpha) { }

	@Override
    public void setColorFilter(ColorFilter colorFilter) { }

    @Override
    public int getOpacity() { return PixelFormat.OPAQUE; }

}
