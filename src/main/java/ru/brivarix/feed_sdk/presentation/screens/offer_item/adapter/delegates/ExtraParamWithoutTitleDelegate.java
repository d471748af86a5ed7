/*
 * Binds view kind 145 rows that show a single text: the item's text goes into the layout's title
 * view, with no other fields and no listeners.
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
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.SingleTextItem;

public class ExtraParamWithoutTitleDelegate extends AdapterDelegate {

    @Override
    public boolean isForPosition(List<FeedItem> dataSet, int position) {
        return dataSet.get(position).getViewKind() == 145;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new ExtraParamWithoutTitleViewHolder(parent, R.layout.item_offer_details_extra_param_without_title);
    }

    @Override
    public void bindViewHolder(List<FeedItem> dataSet, int position, RecyclerView.ViewHolder holder) {
        ExtraParamWithoutTitleViewHolder viewHolder = (ExtraParamWithoutTitleViewHolder) holder;
        SingleTextItem feedItem = (SingleTextItem) dataSet.get(position);

        // The text is set as it is, without the HTML spanning used by the column delegate.
        viewHolder.titleView.setText(feedItem.getText());

    }

    /**
     * Looks up the one TextView once per holder, so each bind skips the lookup.
     */
    static class ExtraParamWithoutTitleViewHolder extends ViewHolder {

        TextView titleView;

        ExtraParamWithoutTitleViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);

            titleView = (TextView) itemView.findViewById(R.id.text_title);
        }
    }
}
