/*
 * Adapter delegate for items of view kind 325. It binds a TextItem whose text is a date string
 * into a one-line header. The label is the localized today or yesterday string when DateUtils
 * matches, and otherwise the output of DateUtils.formatDate.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.TextItem;
import ru.brivarix.feed_sdk.utils.DateUtils;

public class DateHeaderDelegate extends AdapterDelegate {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createDateViewHolder(parent);
    }

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 325;
    }

    protected DateViewHolder createDateViewHolder(ViewGroup parent) {
        return new DateViewHolder(parent, R.layout.item_offer_list_date);
    }

    @Override
    protected void bindViewHolder(List<FeedItem> items, int position, RecyclerView.ViewHolder holder) {
        DateViewHolder h = (DateViewHolder) holder;
        // The cast throws if an item of view kind 325 is not a TextItem.
        TextItem dateItem = (TextItem) items.get(position);
        String dateValue = dateItem.getText();
        String result;
        if (DateUtils.isToday(dateValue)) {
            result = h.itemView.getContext().getString(R.string.offer_date_today);
        } else if (DateUtils.isYesterday(dateValue)) {
            result = h.itemView.getContext().getString(R.string.offer_date_yesterday);
        } else {
            result = DateUtils.formatDate(dateValue);
        }
        h.dateText.setText(result);
    }

    protected static class DateViewHolder extends ru.brivarix.feed_sdk.presentation.adapter.ViewHolder {

        /**
         * Package-visible field; it is null if the layout has no offer_date view.
         */
        TextView dateText;

        protected DateViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            dateText = (TextView) itemView.findViewById(R.id.offer_date);
        }
    }
}
