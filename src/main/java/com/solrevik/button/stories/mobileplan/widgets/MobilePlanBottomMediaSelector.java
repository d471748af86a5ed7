/*
 * Places its visible children side by side in equal thirds of the available width. Each child is
 * centred horizontally in its slot and aligned to the top padding. onMeasure measures each child
 * within a third of the width and the full height, then takes the tallest child plus vertical
 * padding as its own height. It stores each child's left and top in MediaSelectorLayoutParams, and
 * onLayout only reads those stored positions. The layout params hooks give children this params
 * type, which both passes cast to.
 */
package com.solrevik.button.stories.mobileplan.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solrevik.button.AppAttributes;

public class MobilePlanBottomMediaSelector extends ViewGroup {

    /**
     * Carries the offsets that onMeasure computes for onLayout to apply.
     */
    public static class MediaSelectorLayoutParams extends ViewGroup.LayoutParams {
        int top;
        int left;

        public MediaSelectorLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public MediaSelectorLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    public MobilePlanBottomMediaSelector(Context context) {
        super(context);
        readStyleAttributes(null, 0);
    }

    public MobilePlanBottomMediaSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(attrs, 0);
    }

    public MobilePlanBottomMediaSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(attrs, defStyle);

    }


    private void readStyleAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppAttributes.StyleableAttrs.MobilePlanBottomMediaSelector, defStyle, 0);
        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // each child gets a third of the width and is centred in its slot
        int width = widthSize / 3;
        int maxHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // AT_MOST lets a child be narrower than its slot; the spare width is split evenly
                // by the centring step below.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
                maxHeight = Math.max(child.getMeasuredHeight(), maxHeight);

            }
        }
        maxHeight += getPaddingTop();
        maxHeight += getPaddingBottom();


        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The cast relies on the generateLayoutParams overrides having converted every child's
            // params.
            MediaSelectorLayoutParams params = (MediaSelectorLayoutParams) child.getLayoutParams();
            if (child.getVisibility() != View.GONE) {
                params.top = getPaddingTop();
                int delta = (width - child.getMeasuredWidth()) / 2;
                // The slot comes from the child index, with gone children counted, so a gone
                // middle child leaves its third empty. For example, a width of 900 gives 300-wide
                // slots, and a 200-wide child at index 2 lands at 50 + 600 = 650.
                params.left = delta + i * width;
            }
        }
        // The width takes the spec's size whatever its mode. The height is the tallest visible
        // child plus padding, which is padding only when no child is visible.
        setMeasuredDimension(widthSize, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MediaSelectorLayoutParams params = (MediaSelectorLayoutParams) child.getLayoutParams();
            // Uses the measured size from onMeasure, so a layout pass without a preceding measure
            // would reuse stale offsets.
            child.layout(params.left, params.top, params.left + child.getMeasuredWidth(), params.top + child.getMeasuredHeight());
        }
    }


    public MediaSelectorLayoutParams createLayoutParams(AttributeSet attrs) {
        return new MediaSelectorLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Conversion keeps only width and height from the incoming params.
        return new MediaSelectorLayoutParams(p.width, p.height);
    }

    protected MediaSelectorLayoutParams createDefaultLayoutParams() {
        return new MediaSelectorLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
