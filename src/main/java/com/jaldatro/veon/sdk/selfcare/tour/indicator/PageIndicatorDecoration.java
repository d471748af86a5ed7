/*
 * Draws a row of page dots under the items of a paged RecyclerView and highlights the current
 * page. getItemOffsets reserves a strip of indicatorHeight below every item. onDrawOver centers
 * the dot row across the parent and paints every dot in the inactive color. If a first visible
 * item exists, it also turns that item's left edge into a scroll progress and paints the active
 * dot over the row. Both draw helpers share one Paint, so each sets its own color before it draws.
 */
package com.jaldatro.veon.sdk.selfcare.tour.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.jaldatro.veon.R;

import dagger.internal.Preconditions;

public class PageIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Reused for every circle; its color is switched at the start of each draw pass instead of
     * keeping one Paint per state.
     */
    private final Paint dotPaint;
    private final Interpolator interpolator;
    /**
     * Height of the reserved strip, used both as each item's bottom offset and to put the dot row
     * at the strip's vertical middle.
     */
    private float indicatorHeight;

    private float dotRadius;
    /**
     * Width of the slot each dot takes; a dot's center sits half of this into its slot.
     */
    private float dotSize;
    private float dotSpacing;
    private int activeColor;
    private int inactiveColor;

    public PageIndicatorDecoration(Context context) {
        Preconditions.checkNotNull(context, "context");
        this.dotPaint = new Paint();
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.activeColor = context.getResources().getColor(R.color.veon_orange);
        this.inactiveColor = context.getResources().getColor(R.color.veon_white_grey);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        indicatorHeight = context.getResources().getDimension(R.dimen.height_8dp);
        dotRadius = context.getResources().getDimension(R.dimen.width_4dp);
        dotSize = context.getResources().getDimension(R.dimen.height_8dp);
        dotSpacing = context.getResources().getDimension(R.dimen.width_3dp);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        final int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        final float totalLength = dotSize * itemCount;
        // Math.max keeps the gap count at zero for an empty adapter instead of -1.
        final float paddingBetweenItems = Math.max(0, itemCount - 1) * dotSpacing;
        final float indicatorTotalWidth = totalLength + paddingBetweenItems;

        // Example: 3 items with dotSize 8 and dotSpacing 3 give 24 + 6 = 30 wide; in a 300-wide
        // parent the row starts at 135, so the centers fall at 139, 150 and 161.
        final float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2f;

        // center vertically in the allotted space
        final float indicatorPosY = parent.getHeight() - indicatorHeight / 2f;

        // Inactive dots are drawn first so the active dot drawn afterwards covers one of them.
        drawInactiveDots(c, indicatorStartX, indicatorPosY, itemCount);

        // The cast requires a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException here.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        // find active page (which should be highlighted)
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        // NO_POSITION comes back when no item is laid out, for example with an empty adapter; then
        // only the inactive row stays on screen.
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();

        // A child scrolled to the left has a negative left, so progress is 0 when settled and
        // grows toward 1 as the child leaves; left -150 with width 300 gives 0.5.
        float position = ((float) (left * -1)) / width;

        // The accelerate-decelerate curve slows the dot near both ends: 0.5 stays 0.5, while 0.25
        // becomes about 0.15.
        position = interpolator.getInterpolation(position);

        drawActiveDots(c, indicatorStartX, indicatorPosY, activePosition, position, itemCount);

    }

    private void drawInactiveDots(Canvas canvas, float indicatorStartX, float indicatorPosY, int itemCount) {
        // width of item indicator including padding
        final float itemWidth = dotSize + dotSpacing;

        float start = indicatorStartX + dotSize / 2f;
        dotPaint.setColor(inactiveColor);
        for (int i = 0; i < itemCount; i++) {
            // draw the dot for every item
            canvas.drawCircle(start ,indicatorPosY, dotRadius, dotPaint);
            start += itemWidth;
        }
    }

    private void drawActiveDots(Canvas canvas, float indicatorStartX, float indicatorPosY,
                                int highlightPosition, float progress, int itemCount) {
        // width of item indicator including padding
        final float itemWidth = dotSize + dotSpacing;

        dotPaint.setColor(activeColor);
        // An exact float compare, so only a child whose left is exactly 0 takes this branch.
        if (progress == 0f) {
            // no swipe, draw a normal indicator
            float highlightStart = indicatorStartX + dotSize / 2f + itemWidth * highlightPosition;
            canvas.drawCircle(highlightStart,indicatorPosY, dotRadius, dotPaint);
        } else {
            // Starts from the settled center; with progress 0.5 and itemWidth 11, the dot is drawn
            // 5.5 past it, toward the next slot.
            float highlightStart = indicatorStartX + dotSize / 2f + itemWidth * highlightPosition;
            // calculate partial highlight
            float partialLength = itemWidth * progress;
            // draw the highlight moved by the scroll progress
            canvas.drawCircle(highlightStart + partialLength, indicatorPosY, dotRadius, dotPaint);
            // draw the highlight overlapping to the next item as well
            if (highlightPosition < itemCount - 1) {
                // Only reached when a next dot exists, so this extra circle never lands past the
                // last slot; it paints the next dot's center as well.
                highlightStart += itemWidth;
                canvas.drawCircle(highlightStart, indicatorPosY, dotRadius, dotPaint);
            }
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The cast drops any fractional pixel; every item gets this bottom offset, which leaves
        // room for the dot row.
        outRect.bottom = (int) indicatorHeight;
    }
}
