/*
 * Draws alphabet section headers for a contact list in a RecyclerView. getItemOffsets reserves a
 * band of padding pixels above each row that starts a section, and onDrawOver paints a coloured
 * band with the section letter into that space. Both treat a row as a section start when its
 * position equals getPositionForSection(getSectionForPosition(position)) from the adapter's
 * AlphabetIndexer. They must keep matching tests, or bands overlap rows or leave empty gaps. When
 * the adapter reports hasAssistance(), adapter row 0 lies outside the index, and every other
 * position is shifted down by one before lookup.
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

public class CombinedItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final float padding;
    private final float dy;
    private Paint paintBackground;
    private float leftPadding;

    public CombinedItemDecoration(Context context) {
        // The getColor overload that takes a theme exists only from API 23, hence the version
        // check.
        int backgroundColor = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? context.getResources().getColor(R.color.light_gray_4, context.getTheme()) : context.getResources().getColor(R.color.light_gray_4);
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
        // top - dy then puts the descender 14 px above the row, centring the text height in the
        // band.
        dy = (padding - textSize) / 2 + paint.descent();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // The decoration needs an AdapterForUsers; any other adapter type throws
        // ClassCastException here.
        AdapterForUsers adapterForUsers = (AdapterForUsers) parent.getAdapter();
        AlphabetIndexer indexer = null;
        String[] sections = null;
        if (adapterForUsers != null) {
            indexer = adapterForUsers.getFriendsIndexer();
            if (indexer != null)
                sections = indexer.getSections();
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View recyclerViewItem = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(recyclerViewItem);

            if (adapterForUsers != null) {
                boolean isHasInvites = adapterForUsers.hasAssistance();
                if (isHasInvites) {
                    // This also turns NO_POSITION (-1) into -2, which the check below drops
                    // together with the shifted leading row.
                    adapterPosition--;
                }
            }

            if (adapterPosition >= 0) {
                int section = -1;
                int sectionPosition = -1;
                if (adapterPosition != -1 && adapterForUsers != null && indexer != null && sections != null) {
                    section = indexer.getSectionForPosition(adapterPosition);
                    sectionPosition = indexer.getPositionForSection(section);
                }

                // For example, with positions [0, 2, 3] and a leading row, adapter position 3
                // becomes 2, and section 1 starts at 2, so that row gets a band with sections[1].
                if (sectionPosition == adapterPosition && indexer != null) {
                    int top = parent.getChildAt(i).getTop();
                    float xP = leftPadding;
                    float yP = top - dy;
                    String letter = "";
                    if (sections != null && sections.length > section && section != -1) {
                        letter = sections[section];
                    }
                    // The band fills exactly the space that getItemOffsets reserved above this
                    // child.
                    c.drawRect(parent.getLeft(), top - padding, parent.getRight(), top, paintBackground);
                    c.drawText(letter, xP, yP, paint);
                }

            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Resetting first gives rows that are not section starts a zero offset, even when the Rect
        // is reused.
        outRect.set(0, 0, 0, 0);

        AdapterForUsers adapterForUsers = (AdapterForUsers) parent.getAdapter();
        AlphabetIndexer indexer = null;
        String[] sections = null;
        if (adapterForUsers != null) {
            indexer = adapterForUsers.getFriendsIndexer();
            if (indexer != null)
                sections = indexer.getSections();
        }
        int section = 0;
        int sectionPosition = 0;

        int adapterPosition = parent.getChildAdapterPosition(view);

        boolean isHead = false;
        if (adapterForUsers != null) {
            boolean isHasInvites = adapterForUsers.hasAssistance();

            // The leading row never gets a band. NO_POSITION is not shifted, skips the lookup and
            // cannot equal the default start of 0, so such a view gets no offset.
            if (isHasInvites && adapterPosition == 0) {
                isHead = true;
            }

            if (isHasInvites && adapterPosition != RecyclerView.NO_POSITION) {
                adapterPosition--;
            }
        }

        if (!isHead && adapterPosition != -1 && adapterForUsers != null && indexer != null && sections != null) {
            section = indexer.getSectionForPosition(adapterPosition);
            sectionPosition = indexer.getPositionForSection(section);
        }

        if (!isHead && sectionPosition == adapterPosition && indexer != null) {
            outRect.set(0, (int) padding, 0, 0);
        }
    }

}
