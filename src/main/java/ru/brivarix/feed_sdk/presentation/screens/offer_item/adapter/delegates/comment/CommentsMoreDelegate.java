/*
 * Shows the "more comments" row for items of view kind 115 and binds no item data; the row only
 * forwards taps. On a click it looks up the item by the holder's current adapter position, not the
 * bind position, so the listener gets the item at the row's present place.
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

public class CommentsMoreDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 115;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new CommentsMoreViewHolder(parent, R.layout.item_offer_comments_more);
    }

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder viewHolder) {
        final CommentsMoreViewHolder holder = (CommentsMoreViewHolder) viewHolder;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder no longer maps to an adapter position, for example
                // after its item was removed. In that case the tap is dropped instead of indexing
                // the list with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                itemListener.onItemClick(items.get(adapterPosition), v.getId());
            }
        });
    }

    static class CommentsMoreViewHolder extends ViewHolder {

        TextView addNewComment;

        CommentsMoreViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);
            addNewComment = itemView.findViewById(R.id.text_offer_add_new_comment);
        }
    }
}
