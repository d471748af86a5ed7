/*
 * Fills a triangle that points right or left across the view. Its direction, colour and inverted
 * flag come from styled attributes. onDraw rebuilds the path from the current width and height on
 * every draw, so the shape follows size changes without a measure override. setTriangleColor
 * updates the paint and redraws.
 */
package com.solrevik.button.stories.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solrevik.button.AppAttributes;
import com.jaldatro.veon.R;

public class TriangleView extends View {
    private Paint fillPaint;
    private Path trianglePath;
    private int direction;
    private int triangleColor;
    private boolean inverted;

    public TriangleView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(
                    attrs,
                    AppAttributes.StyleableAttrs.TriangleView, defStyleAttr, 0);

            // Index 1 is the direction (0 points right, any other value points left), index 2 is
            // the colour with gray_background as the default, and index 0 is the inverted flag.
            // Without attrs, triangleColor stays 0, so the paint starts fully transparent until
            // setTriangleColor is called.
            direction = typedArray.getInteger(1, 0);
            triangleColor = typedArray.getColor(2,
                    getResources().getColor(R.color.gray_background));
            inverted = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        trianglePath = new Path();
        fillPaint = new Paint();
        fillPaint.setColor(triangleColor);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setTriangleColor(int triangleColor) {
        this.triangleColor = triangleColor;
        this.fillPaint.setColor(triangleColor);
        invalidate();
    }

    private void buildPath(float width, float height) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        getPaddingBottom();

        trianglePath.reset();
        // For direction 0 the points are left-top, right-middle and left-bottom, so a 20×40 view
        // gives (0,0), (20,20), (0,40). Inverted moves the first point to the right edge and the
        // second to the bottom, which fills the lower-right right-angled half instead.
        if (direction == 0) {
            trianglePath.moveTo(inverted ? width - paddingRight : paddingLeft , paddingTop);
            trianglePath.lineTo(width - paddingRight, inverted ? paddingTop + height : paddingTop + height / 2);
            trianglePath.lineTo(paddingLeft, paddingTop + height);
        } else {
            trianglePath.moveTo(paddingLeft, inverted ? paddingTop + height : paddingTop + height / 2);
            trianglePath.lineTo(inverted ? paddingLeft : width - paddingRight, paddingTop );
            trianglePath.lineTo(width - paddingRight, paddingTop + height);
        }
        trianglePath.close();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        buildPath(getWidth(), getHeight());
        canvas.drawPath(trianglePath, fillPaint);

        super.onDraw(canvas);
    }
}
