/*
 * Crops an image to fill the view the way center-crop does, but lets the crop point on each axis
 * be set as a percentage. Whenever the image, the view bounds or an offset changes,
 * updateImageMatrix rebuilds the image matrix. It only acts while the scale type is MATRIX.
 */
package ru.brivarix.feed_sdk.presentation.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView, позволяющий задавать смещение обрезки изображения для каждой оси по отдельности
 */
public class PercentageCropImageView extends AppCompatImageView {

    /**
     * Stored as a fraction of the overflow, so setting 25 stores 0.25. Null means unset, which the
     * Y axis treats as 0 (top) and the X axis as 0.5 (centered).
     */
    private Float cropYCenterOffsetPct;
    private Float cropXCenterOffsetPct;

    public float getCropYCenterOffsetPct() {
        return cropYCenterOffsetPct == null ? 0 : cropYCenterOffsetPct;
    }

    public void setCropYCenterOffsetPct(int cropYCenterOffsetPct) {
        // Dividing by 100 turns a percentage into a fraction, so 50 becomes 0.5.
        this.cropYCenterOffsetPct = cropYCenterOffsetPct / 100f;
        updateImageMatrix();
    }

    public float getCropXCenterOffsetPct() {
        return cropXCenterOffsetPct == null ? 0.5f : cropXCenterOffsetPct;
    }

    public void setCropXCenterOffsetPct(float cropXCenterOffsetPct) {
        this.cropXCenterOffsetPct = cropXCenterOffsetPct / 100f;
        updateImageMatrix();
    }

    public PercentageCropImageView(Context context) {
        super(context);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateImageMatrix() {
        if (getScaleType() == ScaleType.MATRIX) {
            final Drawable drawable = getDrawable();
            if (drawable != null) {
                int drawableWidth = drawable.getIntrinsicWidth();
                int drawableHeight = drawable.getIntrinsicHeight();
                Matrix matrix = new Matrix();
                // Area in which we can display image, minus the padding
                int fillWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                int fillHeight = getHeight() - getPaddingTop() - getPaddingBottom();

                // Image matrix will map the drawable rectangle onto this fill rectangle
                // by scaling and translating
                float scale;
                float dx;
                float dy;
                // Cross-multiplying compares the aspect ratios without dividing. It is true when
                // the image is wider for its height than the fill area, so the heights are matched
                // and the width overflows.
                if (drawableWidth * fillHeight > fillWidth * drawableHeight) {
                    float cropXCenterOffsetPct = this.cropXCenterOffsetPct == null ? 0.5f : this.cropXCenterOffsetPct;
                    scale = (float) fillHeight / (float) drawableHeight;
                    // Example: a 200x100 drawable in a 100x100 area gives scale 1 and an overflow
                    // of 100 - 200 = -100; the default 0.5 shifts it left by 50, cutting equal
                    // strips from both sides.
                    dx = cropXCenterOffsetPct * (fillWidth - drawableWidth * scale);
                    dy = 0;
                } else {
                    float cropYCenterOffsetPct = this.cropYCenterOffsetPct == null ? 0 : this.cropYCenterOffsetPct;
                    scale = (float) fillWidth / (float) drawableWidth;
                    dx = 0;
                    // Example: a 100x300 drawable in a 100x100 area gives an overflow of -200; an
                    // offset set to 25 shifts it up by 50, while the default 0 keeps the top edge.
                    dy = cropYCenterOffsetPct * (fillHeight - drawableHeight * scale);
                }

                matrix.setScale(scale, scale);
                // Adding 0.5 and truncating snaps the shift to whole pixels.
                matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
                setImageMatrix(matrix);
            }
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Rebuilt after every frame change so the crop follows the new size.
        final boolean changed = super.setFrame(l, t, r, b);
        updateImageMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateImageMatrix();
    }
}
