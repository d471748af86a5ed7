/*
 * Renders one comment row in a delegate-based RecyclerView adapter. isForPosition claims items of
 * view kind 105, createViewHolder builds a CommentViewHolder from the comment layout, and
 * bindViewHolder fills a possibly recycled holder from a CommentItem. A hidden comment gets
 * placeholder text, the deleted-style bubble and no date row. A visible comment gets its own text,
 * the normal bubble and a date formatted by bindDate. Taps go to the inherited itemListener with
 * the item captured at bind time and the row's id.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;


import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentItem;
import ru.brivarix.feed_sdk.utils.DateUtils;

public class CommentDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 105;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new CommentViewHolder(parent, R.layout.item_comment);
    }

    @Override
    public void bindViewHolder(List<FeedItem> items, int position, final RecyclerView.ViewHolder viewHolder) {
        final CommentViewHolder holder = (CommentViewHolder) viewHolder;
        // The cast holds only because isForPosition matched view kind 105 at this position; an
        // item of that kind that is not a CommentItem would throw ClassCastException here.
        final CommentItem item = (CommentItem) items.get(position);

        holder.username.setText(item.getUsername());
        holder.username.setTextColor(item.getColor());

        // Both branches set the text, the bubble background and the date-row visibility, so a
        // holder recycled from a hidden comment to a visible one, or back, keeps no stale state;
        // bindDate makes the date row visible again.
        if (item.isHidden()) {
            holder.text.setText(R.string.comment_deleted_comment);
            holder.bubble.setBackgroundResource(R.drawable.comment_bg_deleted);
            holder.itemView.findViewById(R.id.layout_date_with_button).setVisibility(View.GONE);
        } else {
            holder.text.setText(item.getComment());
            holder.bubble.setBackgroundResource(R.drawable.comment_bg);

            bindDate(holder.itemView, item.getDate());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemClick(item, holder.itemView.getId());
            }
        });
    }

    private void bindDate(View v, String itemDate) {
        LinearLayout linearLayout = v.findViewById(R.id.layout_date_with_button);
        TextView date = v.findViewById(R.id.text_date);
        String formattedDate;
        // Picks a label by age, checking today before yesterday. A timestamp from today is parsed
        // as ISO and printed as clock time, so 14:05 shows as "14:05". Yesterday shows a fixed
        // string, and anything older goes to DateUtils.formatDate.
        if (DateUtils.isToday(itemDate)) {
            formattedDate = org.joda.time.format.DateTimeFormat.forPattern("HH:mm").withLocale(Locale.getDefault()).print(org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(itemDate));
        } else if (DateUtils.isYesterday(itemDate)) {
            formattedDate = v.getContext().getString(R.string.offer_date_yesterday);
        } else {
            formattedDate = DateUtils.formatDate(v.getContext(), itemDate);
        }
        linearLayout.setVisibility(View.VISIBLE);
        date.setText(formattedDate);
    }

    static class CommentViewHolder extends ViewHolder {

        LinearLayout bubble;
        TextView text;
        TextView username;

        CommentViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);
            // Child views are looked up once per holder, so each bind reuses them instead of
            // searching the layout again.
            bubble = itemView.findViewById(R.id.layout_comment_bubble);
            text = itemView.findViewById(R.id.text_comment);
            username = itemView.findViewById(R.id.text_username);
        }
    }
}
