package com.solvarel.partners.audio;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacingResId;
    private int spacing;

    SpacingItemDecoration(final int spacingResId) {
        this.spacingResId = spacingResId;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zero means not yet resolved, so a dimension of 0 px is looked up again on every call.
        if (spacing == 0) {
            spacing = view.getContext().getResources().getDimensionPixelSize(spacingResId);
        }

        // No bottom gap where parent.getChildAdapterPosition(view) equals the last index; every other item gets spacing
        // below it. Requires an adapter to be set.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = spacing;
        }
    }
}
