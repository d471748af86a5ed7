/*
 * Sizes itself as fixed fractions of the display size, which is read once at construction. When
 * measuring, it ignores what the parent offers.
 */
package ru.brivarix.feed_sdk.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import ru.brivarix.feed_sdk.R;

public class RatioFrameLayout extends FrameLayout {

    /**
     * Per instance: each instance computes it from its own declared ratios.
     */
    private Size size = null;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        // A missing attribute reads as 0, which gives zero size on that axis.
        double itemWidthRatio = a.getFloat(R.styleable.RatioFrameLayout_itemWidthToScreenWidthRatio, 0);
        double itemHeightRatio = a.getFloat(R.styleable.RatioFrameLayout_itemHeightToScreenHeightRatio, 0);
        a.recycle();

        initSize(context, itemWidthRatio, itemHeightRatio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are discarded, and children are measured against this exact size.
        int widthSpec = MeasureSpec.makeMeasureSpec(size.width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(size.height, MeasureSpec.EXACTLY);

        super.onMeasure(widthSpec, heightSpec);
    }

    private void initSize(Context context, double itemWidthRatio, double itemHeightRatio) {
        if (size == null) {
            Point displaySize = getDisplaySize(context);
            // Truncates to whole pixels. Example: a 1080x1920 display with ratios 0.8 and 0.25
            // gives 864x480. This runs only from the constructor, so later display changes don't
            // update it.
            size = new Size((int) (displaySize.x * itemWidthRatio), (int) (displaySize.y * itemHeightRatio));
        }
    }

    private Point getDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    private static class Size {
        private int width;
        private int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

}
