/*
 * Shows section titles from the adapter's section index in a RecyclerView. getItemOffsets gives
 * each item that starts a section, meaning its adapter position equals its section's start
 * position, a top gap of headerHeight. onDrawOver then draws that section's title centred
 * horizontally in the gap above the same child. The paint and sizes are computed once in the
 * constructor from screen density. Both methods cast the adapter to ConversationAdapter and add
 * nothing when the adapter or its section index is missing.
 */
package com.solrevik.button.stories.conversation.widgets.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrevik.button.stories.conversation.adapters.ConversationAdapter;
import com.solrevik.button.stories.friends.widgets.sections.SectionProvider;
import com.solrevik.button.utils.FontUtils;
import com.jaldatro.veon.R;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    private final Paint textPaint;
    private final float textSize;
    private final float headerHeight;
    private final float baseline;

    public SectionHeaderDecoration(Context context) {
        super();

        this.textPaint = new Paint();
        this.textPaint.setTypeface(FontUtils.getRegularFont(context));
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(context.getResources().getColor(R.color.gray_chat_text));
        this.textPaint.setTextAlign(Paint.Align.LEFT);

        final float density = context.getResources().getDisplayMetrics().density;
        this.textSize = 11 * density;
        this.textPaint.setTextSize(this.textSize);
        this.headerHeight = 24 * density;
        // Distance from the child's top up to the text baseline: half the spare height plus the
        // paint's descent; e.g. at density 2 the spare height is 48 - 22 = 26, giving 13 plus the
        // descent.
        this.baseline = this.textPaint.descent()+((headerHeight-textSize)/2);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Section data is looked up again on every draw rather than cached.
        ConversationAdapter adapter = (ConversationAdapter) parent.getAdapter();

        SectionProvider sectionProvider = null;
        String[] sections = null;

        if (adapter != null) {
            sectionProvider =  adapter.getSectionIndex();
            if (sectionProvider != null) {
                sections = sectionProvider.getSectionTitles();
            }
        }

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            final View child = parent.getChildAt(i);
            // Gives -1 for a child with no current adapter position.
            final int position = parent.getChildAdapterPosition(child);

            int sectionIndexForPosition = -1;
            int sectionPositionForIndex = -1;

            // With position -1 both values stay -1 and the check below passes, but the title stays
            // empty, so nothing visible is drawn.
            if (position != -1) {
                if (adapter != null && sectionProvider != null) {
                    if (sections != null) {
                        sectionIndexForPosition = sectionProvider.getSectionForPosition(position);
                        sectionPositionForIndex = sectionProvider.getPositionForSection(sectionIndexForPosition);
                    }
                }
            }

            if (sectionPositionForIndex == position) {
                if (sectionProvider != null) {
                    // The text sits above the child's top, inside the gap that getItemOffsets reserves.
                    float y = child.getTop() - this.baseline;
                    String header = "";
                    if (sections != null) {
                        // Guards the lookup so an out-of-range or -1 section index draws an empty
                        // string instead of throwing.
                        if (sections.length > sectionIndexForPosition && sectionIndexForPosition != -1) {
                            header = sections[sectionIndexForPosition];
                        }
                    }
                    float textWidth = this.textPaint.measureText(header);
                    // The x value centres the measured title on the canvas width.
                    c.drawText(header, c.getWidth() / 2 - textWidth / 2, y, this.textPaint);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.set(0, 0, 0, 0);

        ConversationAdapter adapter = (ConversationAdapter) parent.getAdapter();

        SectionIndex sectionProvider = null;
        String[] sections = null;

        if (adapter != null) {
            sectionProvider = adapter.getSectionIndex();
            if (sectionProvider != null) {
                sections = sectionProvider.getSectionTitles();
            }
        }

        final int position = parent.getChildAdapterPosition(view);

        int sectionIndexForPosition = -1;
        // Starts at 0 rather than -1, so a child with position -1 never matches and gets no gap.
        int sectionPositionForIndex = 0;

        if (position != -1) {
            if (adapter != null && sectionProvider != null) {
                if (sections != null) {
                    sectionIndexForPosition = sectionProvider.getSectionForPosition(position);
                    sectionPositionForIndex = sectionProvider.getPositionForSection(sectionIndexForPosition);
                }
            }
        }

        if (sectionPositionForIndex == position) {
            if (sectionProvider != null) {
                // Must match the space the title is drawn into in onDrawOver; change both together.
                outRect.set(0, (int) headerHeight, 0, 0);
            }
        }
    }
}
