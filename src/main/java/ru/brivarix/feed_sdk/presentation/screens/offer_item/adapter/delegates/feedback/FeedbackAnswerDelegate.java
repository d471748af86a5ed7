/*
 * Shows one feedback answer row for items of view kind 205. The text from a FeedbackAnswerItem
 * goes into the answer view, and a tap sends the item at the holder's current adapter position to
 * the inherited itemListener.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.feedback.FeedbackAnswerItem;

public class FeedbackAnswerDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 205;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new FeedbackAnswerViewHolder(parent, R.layout.item_feedback_answer);
    }

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder viewHolder) {
        final FeedbackAnswerViewHolder holder = (FeedbackAnswerViewHolder) viewHolder;
        // The cast holds only for items that isForPosition matched by view kind 205 at this
        // position.
        FeedbackAnswerItem item = (FeedbackAnswerItem) items.get(position);

        holder.answer.setText(item.getAnswer());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The item is read from the list at click time rather than captured at bind,
                    // and the tap is ignored while the holder has no adapter position
                    // (NO_POSITION).
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        itemListener.onItemClick(items.get(holder.getAdapterPosition()), v.getId());
                    }
                }
        });
    }

    static class FeedbackAnswerViewHolder extends ViewHolder {

        TextView answer;

        FeedbackAnswerViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);
            answer = itemView.findViewById(R.id.text_answer);
        }
    }
}
