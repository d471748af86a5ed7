/*
 * Supplies the divider row for items of view kind 132 in the delegate-based adapter. It only
 * inflates the divider layout and binds nothing, so the row shows exactly what that layout holds.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.comment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public class CommentDividerDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 132;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new DividerViewHolder(parent, R.layout.item_offer_details_divider_comment);
    }

    /**
     * No item data reaches this row and no listener is set, so there is nothing to reset when the
     * holder is recycled.
     */
    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder viewHolder) {
    }

    static class DividerViewHolder extends ViewHolder {

        DividerViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);
        }
    }
}
