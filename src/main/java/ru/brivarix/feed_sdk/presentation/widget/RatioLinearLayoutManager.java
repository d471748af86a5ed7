/*
 * Shrinks items of a horizontal list the farther they sit from the middle of the RecyclerView.
 * updateItemScales runs directly after each horizontal scroll. After item changes, additions and
 * removals it runs through a posted Runnable, so the scales are applied once the pending layout
 * has run.
 */
package ru.brivarix.feed_sdk.presentation.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RatioLinearLayoutManager extends LinearLayoutManager {

    /**
     * Created only by the attribute constructor, which is used when the manager is declared in
     * XML; with the other constructors it stays null and scheduleUpdate does nothing.
     */
    private Handler handler;

    public RatioLinearLayoutManager(Context context) {
        super(context);
    }

    public RatioLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RatioLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.handler = new Handler();

        scheduleUpdate();
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        super.onItemsChanged(recyclerView);
        scheduleUpdate();
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsAdded(recyclerView, positionStart, itemCount);
        scheduleUpdate();
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
        scheduleUpdate();
    }

    private void scheduleUpdate() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateItemScales();
                }
            });
        }
    }

    private void updateItemScales() {
        // The view of the last adapter item ends the loop, so that view and any children after it
        // in child order keep their current scale. If that item has no view, the loop covers all
        // children.
        View lastChild = findViewByPosition(getItemCount() - 1);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.equals(lastChild)) {
                break;
            }
            float halfWidth = getWidth() / 2.0f;
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;

            float fromY = 0;
            // Distance of the child's center from the list's middle, capped at half the width.
            float currentY = Math.min(halfWidth, Math.abs(halfWidth + fromY - childCenter));

            float fromMinValue = 1;
            float toMinValue = 0.9f;
            float deltaMinValue = (toMinValue - fromMinValue);

            float fromScale = 0;
            float toScale = halfWidth;
            float deltaScale = toScale - fromScale;

            // Scales linearly from 1 at the middle to 0.9 at halfWidth away, with scaleX going to
            // 0.95; the from values are 0, so they drop out. Example: width 1000 and a child
            // center at 750 give distance 250, scaleY 0.95 and scaleX 0.975.
            float resultMinScale = deltaMinValue * (currentY - fromScale) / deltaScale + fromMinValue;

            float fromMaxValue = 1;
            float toMaxValue = 0.95f;
            float deltaMaxValue = (toMaxValue - fromMaxValue);
            float resultMaxScale = deltaMaxValue * (currentY - fromScale) / deltaScale + fromMaxValue;

            child.setScaleY(resultMinScale);
            child.setScaleX((resultMaxScale));
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = 0;
        // Scrolling is delegated only when the orientation is horizontal (0). Otherwise nothing scrolls and 0 is
        // reported.
        if (getOrientation() == 0) {
            scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            updateItemScales();
        }
        return scrolled;
    }
}
