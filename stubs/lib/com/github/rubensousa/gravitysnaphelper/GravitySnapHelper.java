package com.github.rubensousa.gravitysnaphelper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/*
 * Stand-in for gravitysnaphelper (the registry serves only its AndroidX versions): only the members
 * the app calls. Snaps a horizontal list so that an item's start edge lines up with the list's
 * start padding (Gravity.START); other gravities snap to the centre.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final int gravity;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (gravity != Gravity.START || !layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        int[] out = new int[2];
        out[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft();
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (gravity != Gravity.START || !(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            return null;
        }
        View child = manager.findViewByPosition(first);
        if (child == null) {
            return null;
        }
        int right = manager.getDecoratedRight(child);
        int width = manager.getDecoratedMeasuredWidth(child);
        // mostly shown: snap to it; mostly hidden: snap to the next one
        if (right >= width / 2 && right > 0) {
            return child;
        }
        return manager.findViewByPosition(first + 1);
    }
}
