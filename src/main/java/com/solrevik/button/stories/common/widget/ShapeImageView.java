package com.solrevik.button.stories.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.solrevik.button.R;

/**
 * ImageView clipped to a triangle pointing down, sized so that its height is that of an
 * equilateral triangle on the padded width. onMeasure sets the size and rebuilds three paths.
 * onDraw paints an optional outer border triangle, then an inner background triangle inset by
 * borderWidth, then clips to the inner triangle before the image draws.
 */
public class ShapeImageView extends ImageView {

    private Path trianglePath;
    private Path triangleBackgroundPath;
    private Path triangleBorderPath;
    private boolean drawBorder = true;
    private Paint backgroundPaint;
    private Paint borderPaint;
    /**
     * Inset of the inner triangle from the outer one: borderWidth on each side, and twice that at
     * the bottom point.
     */
    private float borderWidth;
    private boolean hold;

    public ShapeImageView(Context context) {
        super(context);

        init();
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;

        if (drawBorder) {
            borderWidth = getResources().getDimension(R.dimen.activity_horizontal_margin);
        } else {
            borderWidth = 0f;
        }
    }

    private void init() {
        // A software layer makes clipPath with a non-rectangular path apply on
        // hardware-accelerated devices that cannot clip to a path.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        trianglePath = new Path();
        triangleBackgroundPath = new Path();
        triangleBorderPath = new Path();

        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.white_gray));
        backgroundPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.white_gray));
        borderPaint.setStyle(Paint.Style.FILL);

        borderWidth = getResources().getDimension(R.dimen.activity_horizontal_margin);
    }

    /**
     * Example: sizeX 200, no padding, borderWidth 16 gives sizeY 173. The inner triangle is then
     * (16,0), (184,0), (100,141) and the border triangle is (0,0), (200,0), (100,173).
     */
    private void calculatePath(float sizeX, float sizeY) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        trianglePath.reset();
        trianglePath.moveTo(paddingLeft + borderWidth, paddingTop);
        trianglePath.lineTo(sizeX - paddingRight - borderWidth, paddingTop);
        trianglePath.lineTo(sizeX / 2, sizeY - borderWidth * 2);
        trianglePath.close();

        // Same outline as trianglePath; it is filled under the image so the inner triangle has a
        // background.
        triangleBackgroundPath.reset();
        triangleBackgroundPath.moveTo(paddingLeft + borderWidth, paddingTop);
        triangleBackgroundPath.lineTo(sizeX - paddingRight - borderWidth, paddingTop);
        triangleBackgroundPath.lineTo(sizeX / 2, sizeY - borderWidth * 2);
        triangleBackgroundPath.close();

        // While drawBorder is false the border path is not rebuilt and onDraw does not draw it.
        if (drawBorder) {
            triangleBorderPath.reset();
            triangleBorderPath.moveTo(paddingLeft, paddingTop);
            triangleBorderPath.lineTo(sizeX - paddingRight, paddingTop);
            triangleBorderPath.lineTo(sizeX / 2, sizeY);
            triangleBorderPath.close();
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: the border and background are painted before the clip, so only the image
        // is limited to the inner triangle.
        if(drawBorder)
            canvas.drawPath(triangleBorderPath, borderPaint);

        canvas.drawPath(triangleBackgroundPath, backgroundPaint);
        canvas.clipPath(trianglePath, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the width spec is used; the height spec is overridden by the computed triangle
        // height.
        int sizeX = MeasureSpec.getSize(widthMeasureSpec);

        // height of an equilateral triangle with the padded width as its side
        int sizeY = (int) ((sizeX - getPaddingLeft() - getPaddingRight()) * Math.sqrt(3) / 2);

        setMeasuredDimension(sizeX, sizeY);
        calculatePath(sizeX, sizeY);
    }

    public void setCurrentCallStateBorderColor(int currentCallStateBorderColor) {
        borderPaint.setColor(currentCallStateBorderColor);
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setHold(boolean hold) {
        this.hold = hold;
    }
}
