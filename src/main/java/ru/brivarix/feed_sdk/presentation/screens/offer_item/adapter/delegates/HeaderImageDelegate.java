/*
 * Inflates header-image rows (view kind 165) and binds no item data. The only binding is a
 * long-click listener that reports the row's current item to the item listener.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public class HeaderImageDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> dataSet, int position) {
        return dataSet.get(position).getViewKind() == 165;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new HeaderImageViewHolder(parent, R.layout.item_offer_details_header_image);
    }

    @Override
    public void bindViewHolder(final List<FeedItem> dataSet, final int position, RecyclerView.ViewHolder holder) {
        final HeaderImageViewHolder viewHolder = (HeaderImageViewHolder) holder;

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Guards against a null listener and skips the call when the row has no adapter
                // position, reading the position at the time of the long click.
                if (itemListener != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(dataSet.get(viewHolder.getAdapterPosition()), view.getId());
                }
                // Returning false marks the long click as not consumed, so the view's default
                // long-click handling still runs.
                return false;
            }
        });

    }

    static class HeaderImageViewHolder extends ViewHolder {

        HeaderImageViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
        }
    }
}
