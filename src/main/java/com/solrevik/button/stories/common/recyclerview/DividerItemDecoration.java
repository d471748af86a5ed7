/*
 * Draws a divider drawable over a RecyclerView that uses a LinearLayoutManager. In vertical lists
 * the divider goes above each visible child except the first; in horizontal lists it goes to the
 * left of each child except the first. The orientation is read from the layout manager on the
 * first draw and cached. In vertical mode, an optional ItemFilter decides which children get no
 * divider. So does the ConcatAdapter found by unwrapping FooterAdapter and EmptyStateAdapter, when
 * skipEmptySections is on. The start and end insets shorten the divider along its length.
 */
package com.solrevik.button.stories.common.recyclerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    /**
     * -1 means not read yet. getOrientation fills it on the first call and never reads it again,
     * so a later change to the layout manager's orientation is not seen.
     */
    private int orientation = -1;

    private ItemFilter filter;
    private ConcatAdapter sectionAdapter;
    private boolean skipEmptySections;

    private int insetStart;
    private int insetEnd;

    public DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    public DividerItemDecoration(Drawable divider, int insetStart, int insetEnd) {
        this.divider = divider;
        this.insetStart = insetStart;
        this.insetEnd = insetEnd;
    }

    public void setFilter(ItemFilter filter) {
        this.filter = filter;
    }

    public void setSkipEmptySections(boolean skipEmptySections) {
        this.skipEmptySections = skipEmptySections;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no drawable, nothing is drawn.
        if (divider == null) {
            super.onDrawOver(c, parent, state);
            return;
        }

        // The section adapter is looked up from the parent's adapter at draw time. The lookup is
        // retried on every draw until a ConcatAdapter is found.
        if (skipEmptySections && sectionAdapter == null) {
            resolveSectionAdapter(parent.getAdapter());
        }

        int orientation = getOrientation(parent);
        int left, top, right, bottom;
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical dividers start 60dp from the left edge, for example 165px at density 2.75.
            // They end 4dp short of the right padding.
            left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, parent.getResources().getDisplayMetrics());
            right = parent.getWidth() - parent.getPaddingRight() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, parent.getResources().getDisplayMetrics());
            final int childCount = parent.getChildCount();
            // Starting at index 1 skips the topmost visible child, so no divider is drawn above
            // it. That child is the first visible child, not necessarily adapter position 0.
            for (int i = 1; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                int position = parent.getChildViewHolder(child).getAdapterPosition();
                if (filter != null && !filter.accept(position)) {
                    continue;
                }
                if (skipEmptySections && sectionAdapter != null) {
                    ConcatAdapter.ItemPosition itemPosition = sectionAdapter.getItemPosition(position);
                    // A child gets no divider above it when it is the first item of its section
                    // (local position 0) or when its position maps to no section. So a divider
                    // never separates a section from the one before it.
                    if (itemPosition == null || itemPosition.localPosition == 0) {
                        continue;
                    }
                }
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int dHeight = divider.getIntrinsicHeight();
                // The divider's top edge sits at the child's outer top, margin included. It
                // extends downward by the drawable's intrinsic height, so it overlaps the top of
                // the child.
                top = child.getTop() - params.topMargin;
                bottom = top + dHeight;
                divider.setBounds(left + insetStart, top, right - insetEnd, bottom);
                divider.draw(c);
            }
        } else {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            // Horizontal mode ignores the filter and the section settings and draws a divider left
            // of every child except the first.
            for (int i = 1; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int dWidth = divider.getIntrinsicWidth();
                left = child.getLeft() - params.leftMargin;
                right = left + dWidth;
                divider.setBounds(left, top + insetStart, right, bottom - insetEnd);
                divider.draw(c);
            }
        }
    }

    /**
     * Unwraps FooterAdapter and EmptyStateAdapter recursively until it reaches a ConcatAdapter.
     * Any other adapter type leaves sectionAdapter unchanged.
     */
    public void resolveSectionAdapter(RecyclerView.Adapter adapter) {
        if (adapter == null) return;
        if (adapter instanceof FooterAdapter) {
            resolveSectionAdapter(((FooterAdapter) adapter).getWrappedAdapter());
        } else if (adapter instanceof EmptyStateAdapter) {
            resolveSectionAdapter(((EmptyStateAdapter) adapter).getWrappedAdapter());
        } else if (adapter instanceof ConcatAdapter) {
            sectionAdapter = (ConcatAdapter) adapter;
        }
    }

    private int getOrientation(RecyclerView parent) {
        if (orientation != -1) {
            return orientation;
        }

        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            orientation = layoutManager.getOrientation();
            return orientation;
        } else {
            // Thrown from onDrawOver on the first draw when the layout manager is not a
            // LinearLayoutManager.
            throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }

    /**
     * Returns false for adapter positions that should get no divider. It is consulted only in
     * vertical mode.
     */
    public interface ItemFilter {
        boolean accept(int position);
    }
}
