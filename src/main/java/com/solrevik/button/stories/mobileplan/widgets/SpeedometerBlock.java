/*
 * Custom ViewGroup that works out every child's position while measuring, then places the children
 * at those stored coordinates during layout. Speedometer children become equal squares placed left
 * to right. Each square is a third of the padded width, capped by a configurable maximum. Other
 * children take the full width, or the width left beside the squares, depending on the child
 * count. Positions live in the x and y fields of the custom LayoutParams, so onMeasure must run
 * before onLayout, which only reads them. A second pass centres the speedometers horizontally
 * unless the child order rules it out.
 */
package com.solrevik.button.stories.mobileplan.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solrevik.button.R;

/**
 * A block laying out plan speedometers
 */
public class SpeedometerBlock extends ViewGroup {

    /**
     * Upper bound in pixels for a speedometer's side and the minimum measured height of the block;
     * set in init, default 100dp.
     */
    private int speedometerMaxHeight;

    /**
     * Display density cached by init, used only to turn the 100dp default into pixels.
     */
    private float density;


    public SpeedometerBlock(Context context) {
        super(context);
        init(null, 0);
    }

    public SpeedometerBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SpeedometerBlock(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the width spec is used; its mode is ignored and the height spec is
        // never read, so the block reports exactly this width.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int paddingHor = getPaddingLeft() + getPaddingRight();
        int availableWidth = width - paddingHor;
        // Example: width 1000 with 20px padding on each side gives availableWidth 960 and a side
        // of 320; a 100dp cap at density 2 (200px) brings the side down to 200.
        int speedometerSize = availableWidth / 3;
        speedometerSize = Math.min(speedometerSize, speedometerMaxHeight);

        int children = getChildCount();

        int curentX = getPaddingLeft();
        int curentY = getPaddingTop();
        int height = 0;
        // With no children the content height starts at speedometerMaxHeight, so an empty block
        // still reserves one row.
        if (children == 0) {
            height = speedometerMaxHeight;
        }
        for (int i = 0; i < children; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }

            // The cast relies on each child carrying this class's LayoutParams, as produced by the
            // generateLayoutParams overrides.
            LayoutParams params = (LayoutParams)view.getLayoutParams();
            boolean isSpeedometer = view instanceof Speedometer;
            if (isSpeedometer) {
                view.measure(MeasureSpec.makeMeasureSpec(speedometerSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(speedometerSize, MeasureSpec.EXACTLY));
                params.x = curentX;
                params.y = curentY;
                // The check uses the child index, counting every child including GONE and
                // non-speedometer ones: indexes 0 to 2 advance the cursor by one side, and later
                // speedometers set it back to the left padding instead.
                if (i < 3) {
                    curentX += view.getMeasuredWidth();
                }
                else {
                    curentX = getPaddingLeft();
                }

                height = Math.max(view.getMeasuredHeight(), height);
            }
            else {
                // A lone non-speedometer takes the full width at its natural height and is centred
                // vertically in at least speedometerMaxHeight; a 60px view with a 200px cap gets y
                // = (200 - 60) / 2 = 70.
                if (children == 1) {
                    view.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    params.x = curentX;
                    height = Math.max(speedometerMaxHeight, view.getMeasuredHeight());
                    params.y = (height - view.getMeasuredHeight()) / 2;
                } else if (children > 1 && children < 4) {
                    // With two or three children, this view gets the width left after reserving
                    // one square per other child; 960 available, three children and side 200 leave
                    // 960 - 2 * 200 = 560.
                    int paramWidth = availableWidth - (children - 1) * speedometerSize;
                    view.measure(MeasureSpec.makeMeasureSpec(paramWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    params.x = curentX;
                    // Replacing height here loses nothing from earlier squares, since the square
                    // side never exceeds speedometerMaxHeight.
                    height = Math.max(speedometerMaxHeight, view.getMeasuredHeight());
                }
                else { // children >= 4
                    // From four children on, each non-speedometer becomes a full-width row stacked
                    // below the height measured so far; continue skips the shared max because
                    // height has already grown by this row.
                    view.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    params.x = getPaddingLeft();
                    params.y = getPaddingTop() + height;
                    height += view.getMeasuredHeight();
                    continue;
                }

                if (children > 1) {
                    height = Math.max(view.getMeasuredHeight(), height);
                }
            }


        }

        if (children > 0) {
            // Counts speedometers in child order, but resets to 0 and stops when a non-speedometer
            // follows one or two speedometers, which skips centring; unlike the measuring loop,
            // this one does not skip GONE children.
            int speedometerCount = 0;
            for (int i = 0; i < children; i++) {
                View view = getChildAt(i);
                if (view instanceof Speedometer) {
                    speedometerCount++;
                }
                else {
                    if (speedometerCount > 0 && speedometerCount < 3) {
                        speedometerCount = 0;
                        break;
                    }
                }
            }

            if (speedometerCount > 0) {
                // Each speedometer shifts right by half the unused width; 960 available and three
                // squares of 200 give deltaX = (960 - 600) / 2 = 180.
                int deltaX = (availableWidth - speedometerSize * speedometerCount) / 2;
                for (int i = 0; i < children; i++) {
                    View view = getChildAt(i);
                    if (view instanceof Speedometer) {
                        LayoutParams params = (LayoutParams)view.getLayoutParams();
                        params.x += deltaX;
                    }
                }
            }
        }

        // Padding is added to the content height, then the total is floored at
        // speedometerMaxHeight.
        height += getPaddingTop();
        height += getPaddingBottom();

        if (height < speedometerMaxHeight) {
            height = speedometerMaxHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places each visible child at the coordinates stored by onMeasure, using its measured
        // size; the l, t, r, b bounds are not used.
        final int children = getChildCount();

        for (int i = 0; i < children; i++) {
            final View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }

            final LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

            view.layout(layoutParams.x, layoutParams.y,
                    layoutParams.x + view.getMeasuredWidth(),
                    layoutParams.y + view.getMeasuredHeight());
        }
    }
    /**
     * Shared by all three constructors; attrs is null from the code-only constructor. Reads index
     * 0 of the SpeedometerBlock styleable as a pixel size.
     */
    private void init(AttributeSet attrs, int defStyle) {
        Resources resources = getResources();
        density = resources.getDisplayMetrics().density;

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SpeedometerBlock, defStyle, 0);

        speedometerMaxHeight = a.getDimensionPixelSize(
                0,
                (int)(100 * density)); // default 100dp

        // The TypedArray has to be recycled once the value is read.
        a.recycle();

    }


    /**
     * Params inflated from XML become this class's LayoutParams, so the casts in onMeasure and
     * onLayout succeed.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only width and height are carried over from foreign params; x and y start at 0.
        return new LayoutParams(layoutParams.width, layoutParams.height);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * x and y are pixel offsets inside this block, written by onMeasure and read by onLayout.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int x;
        public int y;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
