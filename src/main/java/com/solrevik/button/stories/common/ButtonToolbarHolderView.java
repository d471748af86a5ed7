/*
 * A FrameLayout holding a toolbar with id toolbar that sets title and subtitle text on that
 * toolbar's children. After the children are drawn, it paints an orange badge with the number num
 * in black just right of the toolbar's internal title TextView, which it reads by reflection. The
 * badge is skipped when num is zero or less or showNum is false; num starts at 5. setNum and
 * setShowNum call invalidate, so the badge is repainted with the new state.
 */
package com.solrevik.button.stories.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrevik.button.R;
import com.solrevik.button.logger.ButtonLogger;

import java.lang.reflect.Field;

public class ButtonToolbarHolderView extends FrameLayout {

    private int num = 5;
    private Paint paintCircle;
    private Paint paintText;
    private float density;
    private int orangeColor;
    private int redColor;
    private int blackColor;
    private boolean showNum = true;

    public ButtonToolbarHolderView(Context context) {
        super(context);
        init(context);
    }

    public ButtonToolbarHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ButtonToolbarHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ButtonToolbarHolderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Context.getColor exists from API 23, the level after LOLLIPOP_MR1; older devices use the
        // deprecated Resources.getColor.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            orangeColor = context.getColor(R.color.orange);
            redColor  = context.getColor(R.color.red);
            blackColor = context.getColor(R.color.black_solid);
        } else {
            orangeColor = context.getResources().getColor(R.color.orange);
            redColor  = context.getResources().getColor(R.color.red);
            blackColor = context.getResources().getColor(R.color.black_solid);
        }
        paintCircle.setColor(orangeColor);
        paintText.setColor(blackColor);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setTextScaleX(1);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * Writes into a child TextView with id title inside the toolbar, not the toolbar's own title.
     * It does nothing if either view is missing.
     */
    public void setTitle(String text){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            TextView titleView = (TextView)toolbar.findViewById(R.id.title);
            if (titleView != null){
                titleView.setText(text);
            }
        }
    }

    public void setSubtitle(String text) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            TextView titleView = (TextView)toolbar.findViewById(R.id.subtitle);
            if (titleView != null){
                titleView.setText(text);
            }
        }
    }

    public void setNum(int num){
        this.num = num;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Checked after super.dispatchDraw, so the children are always drawn and only the badge is
        // skipped.
        if (num <= 0 || !showNum) return;
        int children = getChildCount();
        if (children > 0 && num > 0) {
            Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
            TextView titleView = getTitleTextView(toolbar);
            if (titleView != null) {
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                if (layoutParams != null) {
                    // Example at density 2, with the title at x 72, width 100, y 16 and height 28:
                    // bigRadius is (int)(28 / 3.5) = 8 and bigPointY is 16 + 4 = 20. The circle is
                    // centred at (180, 28) with radius 8, so its left edge touches the end of the
                    // title.
                    int bigPointX = (int) (titleView.getX() + titleView.getWidth());
                    int bigPointY = (int) (titleView.getY() + density*2);
                    int bigRadius = (int) (titleView.getHeight()/3.5);
                    int textSize = (int)(bigRadius + 0.5);
                    // A title shorter than 3.5 pixels gives radius 0; the text size is kept at 1
                    // so a zero size is never set.
                    if (textSize == 0) textSize = 1;
                    paintText.setTextSize(textSize);
                    canvas.drawCircle(bigPointX + bigRadius, bigPointY + bigRadius, bigRadius, paintCircle);
                    // ascent is negative, so subtracting half of it moves the baseline down from
                    // the circle centre and roughly centres the digits vertically.
                    canvas.drawText("" + num, bigPointX + bigRadius, bigPointY + bigRadius - paintText.ascent() / 2, paintText);
                }
            }
        }
    }

    /**
     * Reads the private field mTitleTextView. getDeclaredField only searches the exact runtime
     * class, so a Toolbar subclass raises NoSuchFieldException. Any failure is logged and returns
     * null, which makes dispatchDraw skip the badge.
     */
    private TextView getTitleTextView(Toolbar toolbar){
        TextView titleTextView = null;
        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbar);
        } catch (NoSuchFieldException e) {
            ButtonLogger.exception(e);
        } catch (IllegalAccessException e) {
            ButtonLogger.exception(e);
        }
        return titleTextView;
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
        invalidate();
    }
}
