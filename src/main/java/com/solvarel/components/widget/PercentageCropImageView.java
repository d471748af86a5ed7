/*
 * Scales an image to fill a crop area and slides the overflowing side by a fractional offset, so a
 * chosen part of the image stays visible instead of only the center. The offsets come from XML
 * attributes or setters, and the crop size comes from setters or the padded view size.
 * applyCropMatrix turns these values into an image matrix. The matrix is recomputed whenever the
 * frame changes or a new image is set, and it only has an effect with the MATRIX scale type.
 */
package com.solvarel.components.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solrevik.button.AppAttributes;

public class PercentageCropImageView extends AppCompatImageView {
    /**
     * Fractions where 0 aligns the image's start edge, 1 its end edge and 0.5 centers it; the
     * values are not clamped, and null means unset.
     */
    private Float cropYCenterOffsetPercentage;
    private Float cropXCenterOffsetPercentage;
    /**
     * Explicit crop size in pixels; 0 means the padded view size is used instead.
     */
    private int cropWidth;
    private int cropHeight;

    public PercentageCropImageView(Context context) {
        super(context);
    }

    /**
     * The two- and three-argument constructors load attributes. After the one-argument constructor,
     * both offsets stay null and applyCropMatrix falls back to 0.5 for X and 0 for Y.
     */
    public PercentageCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs, defStyle);
    }

    /**
     * Styleable index 0 feeds the Y offset and index 1 the X offset. An absent attribute gives 0.5
     * for both, so views inflated from XML center vertically, unlike the 0 fallback used while the
     * field is null.
     */
    public void loadAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray array = getContext().obtainStyledAttributes(attrs, AppAttributes.StyleableAttrs.PercentageCropImageView, defStyle, 0);

        cropYCenterOffsetPercentage = array.getFloat(0, 0.5f);
        cropXCenterOffsetPercentage = array.getFloat(1, 0.5f);

        // The TypedArray must be recycled once its values are read.
        array.recycle();
    }

    public float getCropYCenterOffsetPercentage() {
        // Returns the same 0 fallback that applyCropMatrix uses for an unset Y offset.
        return cropYCenterOffsetPercentage != null ? cropYCenterOffsetPercentage : 0f;
    }

    /**
     * Setters only store the value; it takes effect at the next applyCropMatrix, which runs on a
     * frame change, on a new image, or when called directly.
     */
    public void setCropYCenterOffsetPercentage(float percentage) {
        cropYCenterOffsetPercentage = percentage;
    }

    public void setCropHeight(int height) {
        cropHeight = height;
    }

    public float getCropXCenterOffsetPercentage() {
        return cropXCenterOffsetPercentage != null ? cropXCenterOffsetPercentage : 0.5f;
    }

    public void setCropXCenterOffsetPercentage(float percentage) {
        cropXCenterOffsetPercentage = percentage;
    }

    public void setCropWidth(int width) {
        cropWidth = width;
    }

    public void applyCropMatrix() {
        // Other scale types ignore the image matrix, so the computation is skipped.
        if (getScaleType() == ImageView.ScaleType.MATRIX) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // Without an explicit crop size, the current padded view size is taken
                int cropHeight = this.cropHeight;
                int cropWidth = this.cropWidth;
                if (cropHeight == 0) {
                    cropHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                }
                if (cropWidth == 0) {
                    cropWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                }

                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();

                float dx;
                float dy;
                float scale;
                Matrix matrix = new Matrix();

                // Compares aspect ratios by cross-multiplying instead of dividing. When the crop
                // area is relatively taller than the image, the image is scaled to the crop height
                // and overflows sideways, so only dx moves; otherwise it is scaled to the width
                // and only dy moves. Example: a 100x200 crop with a 100x100 image gives 20000 >
                // 10000, scale 2, scaled width 200, and dx = (100 - 200) * 0.5 = -50.
                if (cropHeight * intrinsicWidth > cropWidth * intrinsicHeight) {
                    scale = (float) cropHeight / intrinsicHeight;
                    float offset = cropXCenterOffsetPercentage != null ? cropXCenterOffsetPercentage : 0.5f;
                    dx = ((cropWidth - intrinsicWidth * scale) * offset);
                    dy = 0f;
                } else {
                    scale = (float) cropWidth / intrinsicWidth;
                    float offset = cropYCenterOffsetPercentage != null ? cropYCenterOffsetPercentage : 0f;
                    dx = 0f;
                    dy = ((cropHeight - intrinsicHeight * scale) * offset);
                }

                matrix.setScale(scale, scale);
                // Adding 0.5 before the int cast rounds positive values, but negative values
                // truncate toward zero, so the -50 above becomes -49.
                matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
                setImageMatrix(matrix);
            }
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The frame sets the view size that the fallback crop size depends on, so the matrix is
        // rebuilt after each layout.
        boolean changed = super.setFrame(l, t, r, b);
        applyCropMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A new drawable brings a new intrinsic size, so the matrix is recomputed.
        super.setImageDrawable(drawable);
        applyCropMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Resource images get the same recomputation as drawables set directly.
        applyCropMatrix();
    }
}
