/*
 * Adapter delegate for view kind 315, the retry item that OffersListAdapter.addRetry inserts. It
 * wires the layout's retry button to itemListener, passing the ViewKind315Item and the button's
 * id.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.ViewKind315Item;

public class RetryDelegate extends AdapterDelegate {
    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createRetryViewHolder(parent);
    }

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 315;
    }

    protected RetryViewHolder createRetryViewHolder(ViewGroup parent) {
        return new RetryViewHolder(parent, R.layout.list_item_retry);
    }

    @Override
    protected void bindViewHolder(List<FeedItem> items, final int position, RecyclerView.ViewHolder holder) {
        RetryViewHolder h = (RetryViewHolder) holder;
        // The cast throws if an item of view kind 315 is not a ViewKind315Item.
        final ViewKind315Item result = (ViewKind315Item) items.get(position);
        h.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id passed is the retry button's, not the row's, because the listener is set
                // on the button.
                itemListener.onItemClick(result, v.getId());
            }
        });
    }

    protected static class RetryViewHolder extends ru.brivarix.feed_sdk.presentation.adapter.ViewHolder {

        /**
         * Typed as View, so any clickable view with the id button_retry works.
         */
        View retryButton;

        protected RetryViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            retryButton = itemView.findViewById(R.id.button_retry);
        }
    }
}
