/*
 * Draws one divider drawable under the item at the last adapter position and reserves room for it.
 * getItemOffsets adds a bottom gap to the last item and a top gap to the item right after it, each
 * equal to the divider's intrinsic height plus offset. onDraw then paints the divider in the
 * bottom part of the last item's decorated bounds. The item count is read once at construction, so
 * lastPosition does not follow later adapter changes.
 */
package com.jaldatro.veon.sdk.onboarding.discovery.divider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvarel.common.Preconditions;

/**
 * Item decoration that draws a divider line at the end of the last item.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int lastPosition;
    private final Rect tmpBounds = new Rect();
    private int offset = 0;

    public ListDividerDecoration(Context context, int drawableRes, int itemCount) {
        Preconditions.checkNotNull(context, "context");

        divider = ContextCompat.getDrawable(context, drawableRes);
        // With itemCount 5, the divider belongs to position 4 and the top gap goes to position 5.
        lastPosition = itemCount - 1;
    }

    /**
     * Adds extra pixels to the gap reserved in getItemOffsets. The painted divider keeps its
     * intrinsic height, so the extra shows as empty space above it. RecyclerView asks for offsets
     * during layout, so a new value applies at the next layout pass.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // getDecoratedBoundsWithMargins below needs the layout manager, so nothing is drawn before
        // one is attached.
        if (parent.getLayoutManager() == null) {
            return;
        }
        drawDivider(c, parent);
    }

    @SuppressLint("NewApi")
    private void drawDivider(Canvas c, RecyclerView parent) {
        // save and restore wrap the optional clip so it does not leak into later drawing on the
        // same canvas.
        c.save();
        final int left;
        final int right;
        // When the list clips to its padding, the divider spans only the inner width and the
        // canvas is clipped so it cannot spill into the padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            // The adapter position, not the child index, identifies the last item, because only
            // visible children exist and their indices shift as the list scrolls.
            if (parent.getChildAdapterPosition(child) != lastPosition) {
                // draw only under the view
                continue;
            }
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, tmpBounds);
            // Adding translationY keeps the divider with the item while it animates. The divider
            // takes the bottom intrinsic-height pixels of the decorated bounds, which already
            // include the reserved bottom gap.
            final int bottom = tmpBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
            // added one item break cycle
            break;
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // Other positions leave outRect untouched and get no gap. Example: intrinsic height 2 and
        // offset 8 give 10 px below the last item and 10 px above the next one.
        if (position == lastPosition) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight() + offset);
        } else if (position == lastPosition + 1) {
            outRect.set(0, divider.getIntrinsicHeight() + offset, 0, 0);
        }
    }

}
