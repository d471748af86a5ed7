/*
 * Shows the comments-count row for items of view kind 110. The count from a CommentCountItem
 * becomes a localized plural phrase, and a tap on the row is reported to the inherited
 * itemListener with the item and the tapped view's id.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.comment;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentCountItem;
import ru.brivarix.feed_sdk.presentation.widget.TextView;

public class CommentsCountDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 110;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new CommentsCountViewHolder(parent, R.layout.item_offer_comments_count);
    }

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder viewHolder) {
        final CommentsCountViewHolder holder = (CommentsCountViewHolder) viewHolder;
        CommentCountItem item = (CommentCountItem) items.get(position);
        int count = item.getCount();

        Resources resources = holder.itemView.getResources();
        // getQuantityString uses count twice: once to choose the plural form by the locale's rules
        // and once as the format argument. For example, a count of 5 picks the entry for 5 and
        // puts 5 into it.
        holder.commentsCount.setText(resources.getQuantityString(R.plurals.comment_more_count, count, count));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is the one captured at bind time. v is the row itself, so the id passed
                // is the row's id.
                itemListener.onItemClick(item, v.getId());
            }
        });
    }

    static class CommentsCountViewHolder extends ViewHolder {

        TextView commentsCount;

        CommentsCountViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);
            // commentsCount uses the feed widget TextView, not android.widget.TextView.
            commentsCount = itemView.findViewById(R.id.text_offer_comments_count);
        }
    }
}
