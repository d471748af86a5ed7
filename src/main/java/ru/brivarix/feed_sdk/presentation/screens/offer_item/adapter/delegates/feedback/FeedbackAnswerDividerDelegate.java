/*
 * Supplies the row for items of view kind 200 in the delegate-based adapter. It inflates the
 * answer-divider layout and binds nothing, so every such row looks the same.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public class FeedbackAnswerDividerDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 200;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new FeedbackAnswerDividerViewHolder(parent, R.layout.item_feedback_answer_divider);
    }

    /**
     * With no data and no listeners attached, a recycled holder needs no reset before reuse.
     */
    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder viewHolder) {

    }

    /**
     * The holder keeps no child-view fields because binding touches nothing inside the row.
     */
    static class FeedbackAnswerDividerViewHolder extends ViewHolder {

        public FeedbackAnswerDividerViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);
        }
    }
}
