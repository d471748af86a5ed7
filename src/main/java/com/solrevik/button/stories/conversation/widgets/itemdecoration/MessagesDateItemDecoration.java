/*
 * Draws a date header above the first message of each date section in a RecyclerView.
 * getItemOffsets reserves a top gap of padding above every item whose adapter position equals the
 * start of its section, and onDrawOver centers that section's header text inside the gap. Both ask
 * the adapter's indexer for a position's section and that section's first position, so the gap and
 * the text land on the same rows.
 */
package com.solrevik.button.stories.conversation.widgets.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrevik.button.R;
import com.solrevik.button.stories.conversation.adapters.ConversationMessageAdapter;
import com.solrevik.button.stories.friends.widgets.itemdecoration.AlphabetIndexer;

public class MessagesDateItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    /**
     * Distance from an item's top edge up to the text baseline inside the gap.
     */
    private final float dy;
    private final float padding;
    private final float letterSize;

    public MessagesDateItemDecoration(Context context) {

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.gray_chat_text));
        paint.setTextAlign(Paint.Align.LEFT);
        float density = context.getResources().getDisplayMetrics().density;
        letterSize = 11 * density;
        paint.setTextSize(letterSize);

        padding = 24 * density;

        // At density 2: letterSize 22, padding 48, so dy = 13 + descent, which puts the glyphs
        // roughly in the middle of the 48px gap.
        dy = ((padding - letterSize) / 2) + (paint.descent());
    }


    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);


        ConversationMessageAdapter adapter = (ConversationMessageAdapter) parent.getAdapter();
        AlphabetIndexer indexer = null;
        String[] sections = null;

        if (adapter != null) {
            indexer = adapter.getIndexer();
            if (indexer != null) {
                sections = indexer.getSections();
            }
        }

        int itemCount = parent.getChildCount();
        int position;
        int section;
        int sectionPosition;
        View view;
        float textWidth;
        String letter;

        for (int i = 0; i < itemCount; i++) {
            // Reset per child; a child with no adapter position keeps -1 in all three values.
            position = sectionPosition = section = -1;
            view = parent.getChildAt(i);

            position = parent.getChildAdapterPosition(view);

            if (position != -1 && adapter != null && indexer != null && sections != null) {
                section = indexer.getSectionForPosition(position);
                sectionPosition = indexer.getPositionForSection(section);
            }

            // Only the child that starts its section gets a header drawn.
            if (sectionPosition == position && indexer != null) {


                int top = view.getTop();

                float y = top - dy;
                letter = "";


                // With section -1, or past the end of sections, the drawn text stays empty.
                if (sections != null && sections.length > section && section != -1) {
                    letter = sections[section];
                }

                textWidth = paint.measureText(letter);
                // Horizontally centered: x = half the canvas width minus half the measured text
                // width.
                canvas.drawText(letter, canvas.getWidth() / 2 - textWidth / 2, y, paint);

            }
        }

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Outsets are cleared first because RecyclerView reuses the Rect across calls.
        outRect.set(0, 0, 0, 0);
        ConversationMessageAdapter adapter = (ConversationMessageAdapter) parent.getAdapter();
        MessagesDateIndexer indexer = null;
        String[] sections = null;

        if (adapter != null) {
            indexer = adapter.getIndexer();
            if (indexer != null) {
                sections = indexer.getSections();
            }
        }

        int position;
        int section;
        int sectionPosition;
        position = section = -1;
        // Starting at 0 means a child with adapter position -1 never matches, while position 0
        // matches whenever an indexer exists, even if the lookup is skipped.
        sectionPosition = 0;
        position = parent.getChildAdapterPosition(view);

        if (position != -1 && adapter != null && indexer != null && sections != null) {
            section = indexer.getSectionForPosition(position);
            sectionPosition = indexer.getPositionForSection(section);
        }

        if (sectionPosition == position && indexer != null) {
            // Top-only offset of the same padding used for dy in onDrawOver.
            outRect.set(0, ((int) padding), 0, 0);
        }

    }

}
