/*
 * RecyclerView decoration that puts a 4dp bottom gap under every item, computed from screen
 * density rather than a resource.
 */
package com.solrevik.button.stories.conversation.widgets.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public BottomSpacingDecoration(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Truncates, e.g. density 2.625 gives 10.5 and a 10 px gap.
        this.spacing = (int)(4 * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.set(0, 0, 0, this.spacing);
    }
}
