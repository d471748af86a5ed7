/*
 * Lays out its children in one row of equal columns across its width minus padding, one child per
 * column in child order. onMeasure computes the cell width, sizes every non-GONE child exactly,
 * and stores each child's left and top in its BottomBarLayoutParams. onLayout only reads those
 * stored values, so it depends on a measure pass having run first. The column count and maximum
 * item height come from styled attributes read once in the constructors. TextView children also
 * get a text size derived from their measured height.
 */
package com.solrevik.button.stories.conversation.widgets.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevik.button.AppAttributes;
import com.solrevik.button.utils.TextHelper;

/**
 * BottomBar that lays out its children in a single row of equal cells, one cell per column.
 */
public class BottomBar extends ViewGroup {


    /**
     * Number of equal columns the width is divided into; after readAttributes it is never zero or
     * negative, so the division in onMeasure cannot divide by zero.
     */
    private int columns;
    /**
     * Upper bound in pixels for item height, used only when the height spec is AT_MOST; defaults
     * to 24dp.
     */
    private int maxItemHeight;


    /**
     * Each constructor reads the attributes right after super, so columns and maxItemHeight are
     * set before any measure pass.
     */
    public BottomBar(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //available size without padding
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        parentHeight -= getPaddingTop();
        parentHeight -= getPaddingBottom();

        int height = parentHeight;

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST is marked with -1 so the branch below sizes items from the width and
        // maxItemHeight; EXACTLY and UNSPECIFIED keep the spec size minus vertical padding.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightSize = -1;
        } else {
            heightSize -= getPaddingTop();
            heightSize -= getPaddingBottom();
        }

        // Integer division drops the remainder, e.g. 365 px over 6 columns gives cells of 60 and
        // leaves 5 px unused.
        int cellSide = widthSize / columns;

        int itemWidth;
        int itemHeight;

        int paddingLeft = 0;
        int paddingTop = 0;

        // Wrap mode: items keep the full cell width, take min(cellSide, maxItemHeight) as height,
        // and the bar shrinks to that plus padding; e.g. cellSide 60 with maxItemHeight 48 gives
        // 60x48 items.
        if (heightSize == -1) {
            if (cellSide > maxItemHeight) {
                itemHeight = maxItemHeight;
            } else {
                itemHeight = cellSide;
            }
            height = (getPaddingTop() + itemHeight + getPaddingBottom());
            itemWidth = cellSide;
        } else {
            // Fixed height: items become squares of the smaller side, centred in the spare space;
            // e.g. cellSide 60 and heightSize 40 give 40x40 items offset 10 px into each cell.
            if (cellSide > heightSize) {
                paddingLeft = (cellSide - heightSize) / 2;
                itemWidth = heightSize;
                itemHeight = heightSize;
            } else {
                paddingTop = (heightSize - cellSide) / 2;
                itemWidth = cellSide;
                itemHeight = cellSide;
            }
        }

        final int childCount = getChildCount();
        if (childCount > 0) {
            for (int n = 0; n < childCount; n++) {
                final View child = getChildAt(n);
                // The column comes from the child index n, so a GONE child leaves its column empty
                // rather than shifting later children left.
                if (child.getVisibility() != GONE) {
                    //measure items to their cell
                    child.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                    // The cast holds because checkLayoutParams and the generate methods only admit
                    // BottomBarLayoutParams.
                    BottomBarLayoutParams lp = (BottomBarLayoutParams) child.getLayoutParams();
                    // Size and offsets are cached in the params here so onLayout can place
                    // children without recomputing cells.
                    lp.width = child.getMeasuredWidth();
                    lp.height = child.getMeasuredHeight();

                    //position items with evenly cell space by
                    // cellWidth0 + cellWidth1 + ...cellWidthN
                    lp.left = n * cellSide + paddingLeft + getPaddingLeft();
                    lp.top = getPaddingTop() + paddingTop;

                    //Adjust text size according to item height
                    if (child instanceof TextView) {
                        // The text size comes from TextHelper given the item height and the child,
                        // and setTextSize applies it in sp on every measure pass.
                        int spSize = TextHelper.toSpScaledPx(lp.height, (TextView) child);
                        ((TextView) child).setTextSize(spSize);
                    }
                }
            }
        }

        setMeasuredDimension(widthSize, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the offsets and sizes stored by the last onMeasure; the l, t, r and b arguments are
        // not consulted.
        final int childCount = getChildCount();
        if (childCount > 0) {
            for (int n = 0; n < childCount; n++) {
                final View child = getChildAt(n);
                if (child.getVisibility() != GONE) {
                    BottomBarLayoutParams lp = (BottomBarLayoutParams) child.getLayoutParams();
                    child.layout(lp.left, lp.top, lp.left + lp.width, lp.top + lp.height);
                }
            }
        }
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, AppAttributes.StyleableAttrs.BottomBar, defStyleAttr, 0);
        // Index 1 holds the column count and index 0 the maximum height, by position in the
        // styleable array.
        columns = a.getInt(1, 6);
        if (columns <= 0) {
            throw new IllegalArgumentException("Num of elements cant be < 0");
        }

        // 24dp in pixels, e.g. 48 at density 2; the cast truncates fractional results.
        int defaultHeight = (int) (getResources().getDisplayMetrics().density * 24);

        if (a.hasValue(0)) {
            maxItemHeight = (int) a.getDimension(0, defaultHeight);
        } else {
            maxItemHeight = defaultHeight;
        }
        // Recycled only after both values are read, since the TypedArray must not be used
        // afterwards.
        a.recycle();
    }

    /**
     * Rejecting other params makes ViewGroup convert them through generateLayoutParams, which
     * keeps the casts in onMeasure and onLayout valid.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof BottomBarLayoutParams;
    }


    protected BottomBarLayoutParams createDefaultLayoutParams() {
        return new BottomBarLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public BottomBarLayoutParams createLayoutParams(AttributeSet attrs) {
        return new BottomBarLayoutParams(getContext(), attrs);
    }

    /**
     * Conversion copies only width and height; other fields of the source params are dropped.
     */
    protected BottomBarLayoutParams createLayoutParams(LayoutParams params) {
        return new BottomBarLayoutParams(params.width, params.height);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return createLayoutParams(params);
    }

    /**
     * Per-child offsets written in onMeasure and read in onLayout.
     */
    public class BottomBarLayoutParams extends LayoutParams {
        public int left;
        public int top;

        public BottomBarLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public BottomBarLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

}
