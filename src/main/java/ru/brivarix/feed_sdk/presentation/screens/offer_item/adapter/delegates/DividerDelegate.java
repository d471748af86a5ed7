/*
 * Supplies static divider rows for view kind 130. It inflates the divider layout and binds
 * nothing, because the row uses no item data.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public class DividerDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> dataSet, int position) {
        return dataSet.get(position).getViewKind() == 130;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new DividerViewHolder(parent, R.layout.item_offer_details_divider);
    }

    /**
     * Empty because no child view depends on the item, so a recycled holder needs no reset.
     */
    @Override
    public void bindViewHolder(List<FeedItem> dataSet, int position, RecyclerView.ViewHolder holder) {
    }

    /**
     * Holds only the inflated root view; no child lookups are needed.
     */
    static class DividerViewHolder extends ViewHolder {

        DividerViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
        }
    }
}
