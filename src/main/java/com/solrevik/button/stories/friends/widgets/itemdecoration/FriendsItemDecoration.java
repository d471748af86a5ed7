/*
 * Draws alphabet section headers over a RecyclerView of friends: a gray band with the section's
 * letter above the first item of each section. getItemOffsets pushes that first item down by the
 * band height to make room, and onDrawOver paints into the gap after the items are drawn. Both ask
 * the adapter's friends indexer which section an adapter position belongs to and where that
 * section starts. An item is treated as a header item when the two positions match. Paints and
 * sizes are built once in the constructor from the screen density.
 */
package com.solrevik.button.stories.friends.widgets.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrevik.button.R;
import com.solrevik.button.stories.friends.adapters.AdapterForUsers;
import com.solrevik.button.stories.friends.adapters.FriendsAdapter;

public class FriendsItemDecoration extends RecyclerView.ItemDecoration {
    private final float letterSize;
    private final int backgroundColor;
    private final Paint paint;
    private final float padding;
    private final float dy;
    private Paint paintBackground;
    private float leftPadding;

    public FriendsItemDecoration(Context context) {
        int color;
        // The theme-aware getColor overload exists from API 23, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT > 22) {
            color = context.getResources().getColor(R.color.light_gray_4, context.getTheme());
        } else {
            color = context.getResources().getColor(R.color.light_gray_4);
        }
        this.backgroundColor = color;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.LEFT);

        paintBackground = new Paint();
        paintBackground.setAntiAlias(true);
        paintBackground.setColor(backgroundColor);

        // Sizes are given in dp and converted to pixels; at density 2 the letter is 40 px, the
        // band 60 px tall and the left inset 32 px.
        float dp = context.getResources().getDisplayMetrics().density;
        this.letterSize = 20 * dp;
        paint.setTextSize(letterSize);
        padding = 30 * dp;
        leftPadding = 16 * dp;

        // Distance from the item top up to the text baseline. At density 2 it is (60 - 40) / 2 =
        // 10 px plus the paint's descent, which keeps the letter above the item and inside the
        // band.
        dy = ((padding - letterSize) / 2) + paint.descent();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The adapter must be an AdapterForUsers or this cast throws; a null adapter draws
        // nothing.
        AdapterForUsers adapter = (AdapterForUsers) parent.getAdapter();

        AlphabetIndexer indexer = null;
        String[] groups = null;
        if (adapter != null) {
            indexer = adapter.getFriendsIndexer();
            if (indexer != null) {
                groups = indexer.getSections();
            }
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            int groupForPosition = -1, position = -1;
            View view = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(view);
            // Views that are being removed report -1 and are skipped.
            if (index != -1) {
                if (adapter != null) {
                    if (indexer != null && groups != null) {
                        groupForPosition = indexer.getSectionForPosition(index);
                        // Example: with sections starting at 0 and 5, item 5 maps to section 1,
                        // which starts at 5, so it gets a header. Item 6 maps to the same start 5
                        // and gets none.
                        position = indexer.getPositionForSection(groupForPosition);
                    }
                }
            }

            // draw the section header above the first item of each section
            if (index != -1 && position == index && indexer != null) {
                float top = view.getTop() - dy;

                String letter = "";
                // An out-of-range or -1 section leaves the letter empty, so only the band is
                // drawn.
                if (groups != null && groups.length > groupForPosition && groupForPosition != -1) {
                    letter = groups[groupForPosition];
                }

                // The band spans the full parent width and the padding-high strip directly above
                // the item, the same space getItemOffsets reserves.
                c.drawRect(parent.getLeft(), view.getTop() - padding, parent.getRight(), view.getTop(), paintBackground);

                c.drawText(letter, leftPadding, top, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Clears whatever the superclass set, so only the header offset below applies.
        outRect.set(0, 0, 0, 0);

        // Here the adapter must be a FriendsAdapter or the cast throws.
        FriendsAdapter adapter = (FriendsAdapter) parent.getAdapter();
        ButtonAlphabetSectionIndexer indexer = null;
        String[] groups = null;
        if (adapter != null) {
            indexer = adapter.getFriendsIndexer();
            if (indexer != null) {
                groups = indexer.getSections();
            }
        }
        int index = parent.getChildAdapterPosition(view);
        // Starts at 0, so when the indexer returns no sections only adapter position 0 gets the
        // offset.
        int position = 0;
        if (index != -1) {
            if (adapter != null) {
                if (indexer != null && groups != null) {
                    int positionForSection = indexer.getSectionForPosition(index);
                    position = indexer.getPositionForSection(positionForSection);
                }
            }
        }

        if (position == index && indexer != null) {
            // The band height is truncated to whole pixels, for example 78.75 becomes 78 at
            // density 2.625.
            outRect.set(0, (int) padding, 0, 0);
        }
    }
}
