/*
 * Shows the empty-comments row for items of view kind 120 and binds no item data. Taps go to the
 * inherited itemListener with the item at the holder's adapter position at click time and the
 * tapped view's id.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.widget.TextView;

public class NoCommentsDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 120;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new NoCommentsViewHolder(parent, R.layout.item_offer_comment_no_items);
    }

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder viewHolder) {
        final NoCommentsViewHolder holder = (NoCommentsViewHolder) viewHolder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping NO_POSITION keeps a tap on a holder that has left the adapter from
                // calling items.get(-1). The position is read again inside the branch, so the
                // check and the lookup are two separate calls.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(items.get(holder.getAdapterPosition()), v.getId());
                }
            }
        });
    }

    static class NoCommentsViewHolder extends ViewHolder {

        TextView addNewComment;

        NoCommentsViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);
            addNewComment = itemView.findViewById(R.id.text_offer_add_new_comment);
        }
    }
}
