/*
 * Draws an oval filled with one color and a line of text centered inside it, sized to its bounds.
 * The builder supplies the text, fill color and text styling. The inherited ShapeDrawable paint
 * fills the oval while a separate paint draws the text, so the two colors are set independently.
 * setText and setShapeColor change the drawable after creation and request a redraw.
 */
package com.solvarel.components.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public final class TextDrawable extends ShapeDrawable {
    /**
     * Text paint, separate from the inherited paint that fills the oval.
     */
    private final Paint paint;
    private String text;
    /**
     * Text size in pixels; a negative value sizes the text from the bounds at draw time.
     */
    private int textSize;

    private TextDrawable(Builder builder) {
        super(new OvalShape());
        this.paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        this.text = builder.text;
        this.textSize = builder.fontSize;
        this.paint.setColor(builder.textColor);
        this.paint.setFakeBoldText(builder.bold);
        this.getPaint().setColor(builder.color);
        if (builder.typeface != null) {
            this.paint.setTypeface(builder.typeface);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public void setText(String text) {
        this.text = text;
        this.invalidateSelf();
    }

    public void setShapeColor(int color) {
        getPaint().setColor(color);
        this.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // The canvas is translated to the bounds' origin and restored afterwards, so the text
        // coordinates are relative to the bounds and the caller's canvas is left unchanged.
        int count = canvas.save();
        canvas.translate((float) bounds.left, (float) bounds.top);
        // A negative text size means half of the shorter side
        int size = textSize < 0 ? Math.min(bounds.width(), bounds.height()) / 2 : textSize;
        // Example: bounds of 80x60 with the default size of -1 give a text size of 30.
        this.paint.setTextSize((float) size);
        // The baseline is placed at the vertical center minus the mean of descent and ascent. With
        // an ascent of -15 and a descent of 5, it sits 5 pixels below center, which centers the
        // glyph box rather than the baseline.
        canvas.drawText(this.text, ((float) bounds.width()) / 2.0f, (((float) bounds.height()) / 2.0f) - ((this.paint.descent() + this.paint.ascent()) / 2.0f), this.paint);
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter apply only to the text paint, so the oval fill is not
        // affected.
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // There is no intrinsic size, so the drawable takes whatever bounds its host gives it.
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    /**
     * Only the fill color and the text have setters. Typeface, text color, font size and bold keep
     * the defaults below, so the text is white, not bold, and sized from the bounds.
     */
    public static final class Builder {
        private Typeface typeface;
        private String text = "";
        private int color = Color.GRAY;
        private int textColor = Color.WHITE;
        private int fontSize = -1;
        private boolean bold = false;

        private Builder() {
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public TextDrawable build() {
            return new TextDrawable(this);
        }
    }
}
