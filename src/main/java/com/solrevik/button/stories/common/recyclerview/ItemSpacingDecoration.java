package com.solrevik.button.stories.common.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Applies the same spacing left, right and below every item.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        // Top spacing is added only when parent.getChildLayoutPosition(view) is 0. Between stacked
        // neighbours there is therefore one gap, not two.
        outRect.top = parent.getChildLayoutPosition(view) == 0 ? spacing : 0;
    }
}
