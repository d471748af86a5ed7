/*
 * Adds topSpacing pixels of space above every item in a RecyclerView, the first item included; the
 * other three sides get no extra offset.
 */
package ru.brivarix.feed_sdk.presentation.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int topSpacing;

    public ItemSpacingDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpacing;
    }
}
