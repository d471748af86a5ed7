/*
 * Draws a stroked outline shape, optionally over an inner drawable, so an image can be framed by a
 * colored border. BorderBuilder collects the shape, width, color and inner drawable and passes
 * them to the private constructor, and OvalBorderBuilder presets an oval with a resource-based
 * color and width. Bounds, alpha, color filter, state and invalidation are forwarded to the inner
 * drawable. The outline is inset by half its stroke width, so the whole stroke stays inside the
 * area given to the inner drawable.
 */
package com.solvarel.components.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.support.v4.content.ContextCompat;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;

public final class BorderDrawable extends ShapeDrawable {
    /**
     * Stroke width in pixels, also used by setBounds to inset the outline.
     */
    private final float borderWidth;
    /**
     * Optional content drawn beneath the outline; null means only the border is drawn.
     */
    private final Drawable innerDrawable;

    private BorderDrawable(Shape shape, float borderWidth, int color, Drawable innerDrawable) {
        super(Preconditions.checkNotBlank(shape, "shape"));
        this.borderWidth = borderWidth;
        this.innerDrawable = innerDrawable;
        // The inherited ShapeDrawable paint serves as the border paint, and the STROKE style draws
        // only the outline, so whatever lies beneath the shape stays visible.
        Paint borderPaint = getPaint();
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        // Inner content is drawn first so the border stroke paints on top of it.
        if (innerDrawable != null) {
            innerDrawable.draw(canvas);
        }
        super.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        if (innerDrawable != null) {
            innerDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        super.setColorFilter(color, mode);
        if (innerDrawable != null) {
            innerDrawable.setColorFilter(color, mode);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        // Routes through the four-int overload so the half-stroke inset is applied in one place.
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Inset the border by half its stroke so it is not clipped at the edges
        int offset = (int) (borderWidth / 2.0f);
        // Example: a width of 4 gives offset 2, so bounds 0,0,100,100 place the outline at
        // 2,2,98,98 while the inner drawable keeps 0,0,100,100. A width of 3 truncates to offset
        // 1.
        super.setBounds(left + offset, top + offset, right - offset, bottom - offset);
        if (innerDrawable != null) {
            innerDrawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Size comes from the inner drawable when there is one, so the border adds nothing to it;
        // without an inner drawable the ShapeDrawable values apply.
        if (innerDrawable != null) {
            return innerDrawable.getIntrinsicWidth();
        }
        return super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        if (innerDrawable != null) {
            return innerDrawable.getIntrinsicHeight();
        }
        return super.getIntrinsicHeight();
    }

    @Override
    public int getOpacity() {
        // Opacity follows the inner drawable for the same reason, since it covers the whole area
        // while the stroke covers only the edge.
        if (innerDrawable != null) {
            return innerDrawable.getOpacity();
        }
        return super.getOpacity();
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        if (innerDrawable != null) {
            innerDrawable.invalidateSelf();
        }
    }

    @Override
    public boolean setState(int[] stateSet) {
        boolean changed = false;
        if (innerDrawable != null) {
            changed = innerDrawable.setState(stateSet);
        }
        // The shape's own state is updated whether or not the inner drawable reports a change.
        changed = super.setState(stateSet) || changed;
        return changed;
    }

    /**
     * Mutable builder whose defaults are a rectangle, zero width, a transparent color and no inner
     * drawable, which together draw nothing visible until configured. Each setter returns the
     * builder for chaining.
     */
    public static class BorderBuilder {
        protected final Context context;
        protected Shape shape;
        protected float borderWidth;
        protected int color;
        protected Drawable drawable;

        public BorderBuilder(Context context) {
            this.shape = new RectShape();
            this.borderWidth = 0.0f;
            this.color = Color.TRANSPARENT;
            this.drawable = null;
            this.context = context;
        }

        public BorderBuilder setShape(Shape shape) {
            this.shape = Preconditions.checkNotBlank(shape, "shape");
            return this;
        }

        /**
         * The resource variants resolve values through the builder's context: dimensions become
         * pixels, and colors are read through ContextCompat.
         */
        public BorderBuilder setBorderWidthRes(int res) {
            return setBorderWidth(context.getResources().getDimension(res));
        }

        public BorderBuilder setBorderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public BorderBuilder setColorRes(int res) {
            return setColor(ContextCompat.getColor(context, res));
        }

        public BorderBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public BorderBuilder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public BorderDrawable build() {
            return new BorderDrawable(shape, borderWidth, color, drawable);
        }
    }

    /**
     * Presets an oval with a color resource and a width resource; later setter calls on the same
     * builder still override these values.
     */
    public static final class OvalBorderBuilder extends BorderBuilder {
        public OvalBorderBuilder(Context context) {
            super(context);
            setShape(new OvalShape());
            setColorRes(R.color.veon_blue);
            setBorderWidthRes(R.dimen.width_2dp);
        }
    }
}
