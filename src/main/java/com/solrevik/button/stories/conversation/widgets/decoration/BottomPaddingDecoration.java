/*
 * RecyclerView decoration that puts a fixed bottom gap, taken from the padding_4dp dimension,
 * under every item.
 */
package com.solrevik.button.stories.conversation.widgets.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaldatro.veon.R;

public class BottomPaddingDecoration extends RecyclerView.ItemDecoration {
    private final float padding;

    public BottomPaddingDecoration(Context context) {
        this.padding = context.getResources().getDimension(R.dimen.padding_4dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Replaces whatever the superclass set; the float dimension is truncated to whole pixels.
        outRect.set(0, 0, 0, (int) this.padding);
    }
}
