/*
 * Draws a colour swatch as concentric circles inside the padding. A thin grey outline is drawn
 * first; when selected, a disc in the border colour follows, and the fill disc goes on top, inset
 * by the border width. The inset leaves a ring of the border colour visible only in the selected
 * state. Colours and width come from XML attributes, read once in init.
 */
package com.solrevik.button.stories.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.solrevik.button.R;

public class OvalColorView extends View {

    private int borderColor = 0;
    private int color = 0;
    private float borderWidth = 0f;
    private Paint paint;
    private Paint paintNotSelected;
    private Paint paintSelected;

    /**
     * Separate from View's own selected state; onDraw reads only this flag.
     */
    private boolean selected;

    public OvalColorView(Context context) {
        super(context);
        init(null, 0);
    }

    public OvalColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public OvalColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.OvalColorView, defStyle, 0);

        // Attributes are read by index from the OvalColorView styleable: 1 is the border colour, 2
        // the fill colour and 0 the border width. Each defaults to 0.
        borderColor = a.getColor(1, 0);
        color = a.getColor(2, 0);
        borderWidth = a.getDimension(0, 0);

        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paintNotSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Above API 22 the theme-aware getColor overload is used; older versions call the
        // single-argument form.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            paintNotSelected.setColor(getResources().getColor(R.color.light_gray_3, getContext().getTheme()));
        else
            paintNotSelected.setColor(getResources().getColor(R.color.light_gray_3));
        // A stroke with the default width of 0 draws a one-pixel hairline.
        paintNotSelected.setStyle(Paint.Style.STROKE);
        paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSelected.setColor(borderColor);
        paintSelected.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Forces onDraw to run again so the ring appears or disappears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;

        // Every radius comes from contentWidth alone, so the view should be square inside its
        // padding. Example: width 40, no padding, border width 4 gives an outline radius of 19, a
        // selected-disc radius of 20 and a fill radius of 16, so a 4-pixel ring shows.
        canvas.drawCircle(paddingLeft + contentWidth / 2f, paddingTop + contentHeight / 2f,
                contentWidth / 2f - 1, paintNotSelected);
        if(selected)
            canvas.drawCircle(paddingLeft + contentWidth / 2f, paddingTop + contentHeight / 2f,
                    contentWidth / 2f, paintSelected);
        canvas.drawCircle(paddingLeft + contentWidth / 2f, paddingTop + contentHeight / 2f,
                contentWidth / 2f - borderWidth, paint);
    }
}
