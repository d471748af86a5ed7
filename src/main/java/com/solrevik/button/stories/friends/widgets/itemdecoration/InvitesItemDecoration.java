/*
 * Draws group headers for a news list in a RecyclerView. getItemOffsets reserves a band of padding
 * pixels above the first row of each section, and onDrawOver paints a coloured band with the
 * section name there. Both read the NewsAdapter's InvitesSectionIndexer and use the same test: a
 * row is a section start when its position equals the start of the section found for it. The two
 * methods must stay in step so that bands land in the reserved space. Adapter positions are used
 * without any shift.
 */
package com.solrevik.button.stories.friends.widgets.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrevik.button.R;
import com.solrevik.button.stories.news.adapters.NewsAdapter;

public class InvitesItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final float padding;
    private final float dy;
    private Paint paintBackground;
    private float leftPadding;

    public InvitesItemDecoration(Context context) {
        // ContextCompat resolves the colour with the context's theme where the platform supports
        // that.
        int backgroundColor = ContextCompat.getColor(context, R.color.white_gray);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.LEFT);

        paintBackground = new Paint();
        paintBackground.setAntiAlias(true);
        paintBackground.setColor(backgroundColor);

        // Convert the dp sizes to pixels
        final float density = context.getResources().getDisplayMetrics().density;
        final float letterTextSize = 10.0f;
        final float paddingDp = 24.0f;
        final float leftPaddingDp = 16.0f;
        paint.setTextSize(letterTextSize * density);
        final float textSize = letterTextSize * density;
        padding = paddingDp * density;
        leftPadding = leftPaddingDp * density;
        // At density 2 the text is 20 px and the band 48 px, so dy = 14 + descent. The baseline at
        // top - dy leaves the descender 14 px above the row, centring the text in the band.
        dy = (padding - textSize) / 2 + paint.descent();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // The decoration needs a NewsAdapter; any other adapter type throws ClassCastException
        // here.
        NewsAdapter adapterForUsers = (NewsAdapter) parent.getAdapter();
        InvitesSectionIndexer indexer = null;
        String[] sections = null;
        if (adapterForUsers != null) {
            indexer = adapterForUsers.getIndexer();
            if (indexer != null)
                sections = indexer.getSections();
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View recyclerViewItem = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(recyclerViewItem);

            int section = -1;
            int sectionPosition = -1;
            // For example, with positions [0, 2, 4], adapter position 2 maps to section 1, which
            // starts at 2, so a band labelled sections[1] is drawn.
            if (adapterPosition != -1 && adapterForUsers != null && indexer != null && sections != null) {
                section = indexer.getSectionForPosition(adapterPosition);
                sectionPosition = indexer.getPositionForSection(section);
            }

            // A missing indexer or sections, or an unbound child, skips that child. Later
            // children still get their bands in this frame.
            if (sectionPosition == -1) {
                continue;
            }

            // Rows inside a section get a start position that differs from their own, so only the
            // first row of each section gets a band.
            if (sectionPosition == adapterPosition && indexer != null) {
                int top = parent.getChildAt(i).getTop();
                float xP = leftPadding;
                float yP = top - dy;
                String letter = "";
                if (sections != null && sections.length > section && section != -1) {
                    letter = sections[section];
                }
                // The band is drawn over the gap that getItemOffsets left above this child.
                c.drawRect(parent.getLeft(), top - padding, parent.getRight(), top, paintBackground);
                c.drawText(letter, xP, yP, paint);
            }

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Resetting first gives every row a zero offset unless it is a section start, even when
        // the Rect is reused.
        outRect.set(0, 0, 0, 0);

        NewsAdapter adapterForUsers = (NewsAdapter) parent.getAdapter();
        InvitesSectionIndexer indexer = null;
        String[] sections = null;
        if (adapterForUsers != null) {
            indexer = adapterForUsers.getIndexer();
            if (indexer != null)
                sections = indexer.getSections();
        }
        int section = 0;
        int sectionPosition = 0;

        // NO_POSITION (-1) skips the lookup and never equals the default start of 0, so such a
        // view gets no offset.
        int adapterPosition = parent.getChildAdapterPosition(view);
        if (adapterPosition != -1 && adapterForUsers != null && indexer != null && sections != null) {
            section = indexer.getSectionForPosition(adapterPosition);
            sectionPosition = indexer.getPositionForSection(section);
        }

        if (sectionPosition == adapterPosition && indexer != null) {
            outRect.set(0, (int) padding, 0, 0);
        }
    }

}
