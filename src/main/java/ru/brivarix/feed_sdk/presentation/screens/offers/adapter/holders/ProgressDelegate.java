/*
 * Adapter delegate for view kind 320, the progress item that OffersListAdapter.addProgress
 * inserts. It inflates list_item_progress_bar and binds nothing, since that row carries no item
 * data.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public class ProgressDelegate extends AdapterDelegate {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createProgressViewHolder(parent);
    }

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 320;
    }

    protected ProgressViewHolder createProgressViewHolder(ViewGroup parent) {
        return new ProgressViewHolder(parent, R.layout.list_item_progress_bar);
    }

    /**
     * Empty because every progress row looks the same, whatever its item.
     */
    @Override
    protected void bindViewHolder(List<FeedItem> items, final int position, RecyclerView.ViewHolder holder) {

    }

    /**
     * Private holder with no fields; it only wraps the inflated layout.
     */
    private static class ProgressViewHolder extends ru.brivarix.feed_sdk.presentation.adapter.ViewHolder {
        protected ProgressViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }
}
