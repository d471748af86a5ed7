/*
 * Adds the same offset, in pixels, on all four sides of every item.
 */
package com.solrevik.button.stories.common.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UniformSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public UniformSpacingDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring gaps add up: offset 8 gives 16 between items but 8 at the list edges.
        outRect.set(offset, offset, offset, offset);
    }
}
