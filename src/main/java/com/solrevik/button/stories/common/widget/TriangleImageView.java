/*
 * Draws a downward-pointing triangle: an optional outer border triangle, then an inner filled
 * triangle inset by borderWidth. It then clips the canvas to the inner shape, so the centred text
 * and the image drawn by the superclass appear only inside it. onMeasure sizes the view from the
 * orientation attribute and rebuilds all three paths for that size. Because of this, the paths
 * used in onDraw always match the last measured dimensions, and changes to borderWidth take effect
 * only after the next measure. Drawing uses a software layer, set once during initialisation.
 */
package com.solrevik.button.stories.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solrevik.button.AppAttributes;
import com.solrevik.button.utils.FontUtils;
import com.jaldatro.veon.R;

/**
 * This view provides triangle view. Image can be set. Non-image view
 * has area inside triangular border. Hardware acceleration is turned off for this layer.
 */
public class TriangleImageView extends AppCompatImageView {

    private Paint borderPaint;
    private Paint fillPaint;

    private Path clipPath;
    private Path borderPath;
    private Path innerPath;

    /**
     * Read from styled attribute index 0. A value of 0 derives the height from the width, and any
     * other value derives the width from the height.
     */
    private int orientation;
    private boolean drawBorder = true;
    private float borderWidth;
    private boolean hold;
    private String text;
    private Paint textPaint;

    public TriangleImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public TriangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TriangleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public void setDrawBorder(boolean isDrawing) {
        drawBorder = isDrawing;
        // Turning the border off sets the inset to 0, so the inner triangle grows to the full area
        // once onMeasure rebuilds the paths.
        borderWidth = isDrawing ? getResources().getDimension(R.dimen.activity_horizontal_margin) : 0;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppAttributes.StyleableAttrs.TriangleImageView, 0, 0);
            if (typedArray.hasValue(0)) {
                // Only overwrites the default of 0 when the attribute is present in XML.
                orientation = typedArray.getInteger(0, 0);
            }
        }

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        clipPath = new Path();
        innerPath = new Path();
        borderPath = new Path();

        fillPaint = new Paint();
        // The same colour starts in both paints, so the border only stands out after
        // setCurrentCallStateBorderColor gives it a different colour.
        int fillColor = ContextCompat.getColor(context, R.color.white_gray);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(fillColor);
        borderPaint.setStyle(Paint.Style.FILL);
        borderWidth = getResources().getDimension(R.dimen.activity_horizontal_margin);
    }

    private void buildPaths(float width, float height) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        getPaddingBottom();

        clipPath.reset();
        // The inner triangle shares the top edge with the border triangle but is narrowed by
        // borderWidth on each side. Its apex sits 2 × borderWidth above the bottom. The border
        // therefore shows as a band along the slanted sides and below the apex, not along the top.
        clipPath.moveTo(paddingLeft + borderWidth, paddingTop);
        clipPath.lineTo(width - paddingRight - borderWidth, paddingTop);
        clipPath.lineTo(width / 2, height - borderWidth * 2);
        clipPath.close();

        innerPath.reset();
        innerPath.moveTo(paddingLeft + borderWidth, paddingTop );
        innerPath.lineTo(width - paddingRight - borderWidth, paddingTop);
        innerPath.lineTo(width / 2, height - borderWidth * 2);
        innerPath.close();

        // borderPath is left as it was when the border is off; onDraw does not draw it in that
        // case.
        if (drawBorder) {
            borderPath.reset();
            borderPath.moveTo(paddingLeft, paddingTop);
            borderPath.lineTo(width - paddingRight, paddingTop);
            borderPath.lineTo(width / 2, height);
            borderPath.close();
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Border first, then the inner fill over it, so only the uncovered margin of the border
        // stays visible.
        if (drawBorder) {
            canvas.drawPath(borderPath, borderPaint);
        }
        canvas.drawPath(innerPath, fillPaint);
        // The clip is applied after both fills, so it limits only the text and the image drawn
        // afterwards.
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        if (text != null) {
            initTextPaint(getContext());
            // Centres the text horizontally by its measured width. The baseline is placed at the
            // centre minus half of (descent + ascent); ascent is negative, so this centres the
            // glyphs vertically.
            int xPos = (canvas.getWidth() - (int) textPaint.measureText(text)) / 2;
            int yPos = (int) (((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2)));
            canvas.drawText(text, xPos, yPos, textPaint);
        }
        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        if (orientation == 0) {
            // With orientation 0 the height is that of an equilateral triangle over the unpadded
            // width. For example, a width of 200 with no padding gives a height of 200 × 0.866 ≈
            // 173.
            height = (int) ((desiredWidth - getPaddingLeft() - getPaddingRight()) * Math.sqrt(3) / 2);
            width = desiredWidth;
        } else {
            height = desiredHeight - getPaddingTop() - getPaddingBottom();
            // Otherwise the width follows from the full height: 173 gives 173 × 2 / 1.732 ≈ 199.
            // The measured height excludes the vertical padding.
            width = (int) (desiredHeight * 2 / Math.sqrt(3));
        }
        setMeasuredDimension(width, height);
        buildPaths(width, height);
    }

    public void setCurrentCallStateBorderColor(int inCallBorderColor) {
        borderPaint.setColor(inCallBorderColor);
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Replaces the colour of both triangles instead of the view background, and it does not
        // call the superclass.
        fillPaint.setColor(color);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setHold(boolean hold) {
        this.hold = hold;
    }

    public void setText(String text) {
        // Does not invalidate, so new text shows on the next redraw.
        this.text = text;
    }

    private void initTextPaint(Context context) {
        // Created on the first draw that has text, then reused.
        if (textPaint == null) {
            textPaint = new Paint();
            Typeface font = FontUtils.getLightFont(context);
            textPaint.setTypeface(font);
            textPaint.setAntiAlias(true);
            textPaint.setColor(0xFFFFFFFF);
            final Resources res = context.getResources();
            // COMPLEX_UNIT_PX returns the value unchanged, so the size is the dimension in pixels
            // truncated to an int.
            int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    res.getDimension(R.dimen.text_size_title_big), res.getDisplayMetrics());
            textPaint.setTextSize(fontSize);
            textPaint.setFakeBoldText(false);

        }
    }
}
