/*
 * Binds view kind 155 rows that show a name, a value and a type icon. The item's text and URL fill
 * the two text views, and its link text selects the icon.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.TextLinkItem;

public class GroupAccumulatorDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> dataSet, int position) {
        return dataSet.get(position).getViewKind() == 155;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new GroupAccumulatorViewHolder(parent, R.layout.item_offer_details_group_accumulator);
    }

    @Override
    public void bindViewHolder(List<FeedItem> dataSet, int position, RecyclerView.ViewHolder holder) {
        GroupAccumulatorViewHolder viewHolder = (GroupAccumulatorViewHolder) holder;
        TextLinkItem feedItem = (TextLinkItem) dataSet.get(position);
        viewHolder.titleNameView.setText(feedItem.getText());
        viewHolder.titleValueView.setText(feedItem.getUrl());

        int iconResId;
        // "min" gives the call icon, "sms" the SMS icon, and "internet" or any other value the web
        // icon. A null link text throws NullPointerException from the String switch.
        switch (feedItem.getLinkText()) {
            case "min":
                iconResId = R.mipmap.ic_call;
                break;
            case "internet":
                iconResId = R.mipmap.ic_web;
                break;
            case "sms":
                iconResId = R.mipmap.ic_sms;
                break;
            default:
                iconResId = R.mipmap.ic_web;
                break;
        }

        // Set on every bind so a recycled holder never keeps the previous row's icon.
        viewHolder.iconView.setImageResource(iconResId);
    }

    /**
     * Looks up the icon and the two text views once per holder.
     */
    static class GroupAccumulatorViewHolder extends ViewHolder {

        ImageView iconView;
        TextView titleNameView;
        TextView titleValueView;

        GroupAccumulatorViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);

            iconView = (ImageView) itemView.findViewById(R.id.iv_icon_type);
            titleNameView = (TextView) itemView.findViewById(R.id.tv_title_name);
            titleValueView = (TextView) itemView.findViewById(R.id.tv_title_value);
        }
    }
}
