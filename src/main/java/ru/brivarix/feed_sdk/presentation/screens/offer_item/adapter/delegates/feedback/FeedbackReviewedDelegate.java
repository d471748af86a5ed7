/*
 * Supplies the row for items of view kind 210 using the reviewed-feedback layout. The holder keeps
 * no child views, and nothing is bound or made clickable here.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public class FeedbackReviewedDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 210;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new FeedbackReviewedViewHolder(parent, R.layout.item_offer_details_feedback_reviewed);
    }

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder viewHolder) {
        // NOP.
    }

    /**
     * No child views are looked up because bindViewHolder reads nothing from the item and sets no
     * listeners.
     */
    static class FeedbackReviewedViewHolder extends ViewHolder {

        FeedbackReviewedViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);
        }
    }
}
