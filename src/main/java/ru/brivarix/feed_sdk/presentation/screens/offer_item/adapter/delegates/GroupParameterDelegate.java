/*
 * Binds view kind 160 group headings: the item's text goes into the single title view of the
 * default group-parameter layout, with no listeners.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.TextItem;

public class GroupParameterDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> dataSet, int position) {
        return dataSet.get(position).getViewKind() == 160;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new GroupParameterViewHolder(parent, R.layout.item_offer_details_group_parameter_default);
    }

    @Override
    public void bindViewHolder(List<FeedItem> dataSet, int position, RecyclerView.ViewHolder holder) {
        GroupParameterViewHolder viewHolder = (GroupParameterViewHolder) holder;
        TextItem feedItem = (TextItem) dataSet.get(position);
        // Set on every bind, so a recycled holder always shows the current item's text.
        viewHolder.titleView.setText(feedItem.getText());
    }

    /**
     * Looks up the heading TextView once per holder.
     */
    static class GroupParameterViewHolder extends ViewHolder {

        TextView titleView;

        GroupParameterViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);

            titleView = (TextView) itemView.findViewById(R.id.tv_group_title);
        }
    }
}
