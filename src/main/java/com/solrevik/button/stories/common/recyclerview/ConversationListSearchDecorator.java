/*
 * Draws section headers over a conversation search list: a gray band labelled with the chats
 * string above the first conversation, and one labelled with the messages string above the first
 * message. The adapter's items are treated as all conversations followed by all messages, so the
 * first message sits at the position equal to the conversation count. getItemOffsets reserves
 * space above those two positions and onDraw paints into it using the same position rule. Both do
 * nothing unless the adapter's message list is non-null.
 */
package com.solrevik.button.stories.common.recyclerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrevik.button.R;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.stories.conversation.adapters.ConversationsListAdapter;

import java.util.List;

public class ConversationListSearchDecorator extends RecyclerView.ItemDecoration {

    private static final int HEADER_SIZE = 24;

    private final Paint textPaint;
    private final Paint paintBackground;
    private final float padding;
    private final float leftPadding;
    private final float dy;

    private final String chats;
    private final String messages;
    private int offset;

    public ConversationListSearchDecorator(Context context) {

        Resources resources = context.getApplicationContext().getResources();
        // Space reserved above each header row: 24 dp in pixels, e.g. 72 px at density 3.0.
        offset = (int) (resources.getDisplayMetrics().density * HEADER_SIZE);

        chats = resources.getString(R.string.chats);
        messages = resources.getString(R.string.messages);

        float scale = resources.getDisplayMetrics().density;
        float letterSize = 18 * scale;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(letterSize);

        padding = 30 * scale;
        leftPadding = 16 * scale;

        // Puts the text baseline this far above the band's bottom edge; at density 1 it is (30 -
        // 18) / 2 = 6 px.
        dy = (padding - letterSize)/2;

        int backgroundColor;
        // getColor(int, Theme) exists only from API 23, the first level above LOLLIPOP_MR1; older
        // devices need the single-argument form.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            backgroundColor = resources.getColor(R.color.light_gray_4, context.getTheme());
        else
            backgroundColor = resources.getColor(R.color.light_gray_4);

        paintBackground = new Paint();
        paintBackground.setAntiAlias(true);
        paintBackground.setColor(backgroundColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The cast assumes the list always uses a ConversationsListAdapter; any other adapter type
        // throws here.
        ConversationsListAdapter adapter = (ConversationsListAdapter) parent.getAdapter();
        if (adapter != null) {

            int position = parent.getChildAdapterPosition(view);

            List<ConversationItem> conversations = adapter.getConversations();
            List<MessageItem> messages = adapter.getMessagesList();

            if (messages != null) {
                int headerPosition = 0;

                if (conversations != null) {

                    if (conversations.size() > 0 && position == 0) {
                        outRect.set(0, offset, 0, 0);
                    }

                    // With a null conversation list headerPosition stays 0, so the messages header
                    // lands on the first row.
                    headerPosition += conversations.size();
                }

                // E.g. 3 conversations and 2 messages give headers at positions 0 and 3.
                if (messages.size() > 0 && position == headerPosition) {
                    outRect.set(0, offset, 0, 0);
                }
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        ConversationsListAdapter adapter = (ConversationsListAdapter) parent.getAdapter();

        if (adapter == null || parent == null) {
            return;
        }

        int size = parent.getChildCount();

        List<ConversationItem> conversations = adapter.getConversations();
        List<MessageItem> messages = adapter.getMessagesList();

        if (messages == null) {
            return;
        }

        for (int i = 0; i < size; i++) {
            View view = parent.getChildAt(i);
            // Adapter position is compared, not child index, because the first visible child can
            // be any item once the list is scrolled.
            int position = parent.getChildAdapterPosition(view);

            // The band is drawn upward from the child's top, inside the gap that getItemOffsets
            // left above it.
            int top = view.getTop();
            int headerPosition = 0;


            if (conversations != null) {

                if (conversations.size() > 0 && position == 0) {
                    c.drawRect(parent.getLeft(), top - padding, parent.getRight(), top, paintBackground);
                    c.drawText(chats, leftPadding, top - dy, textPaint);
                }

                headerPosition += conversations.size();
            }

            if (messages.size() > 0 && position == headerPosition) {
                c.drawRect(parent.getLeft(), top - padding, parent.getRight(), top, paintBackground);
                c.drawText(this.messages, leftPadding, top - dy, textPaint);
            }
        }
    }
}
