/*
 * An adapter row that shows a date heading for a group of offers, taking the date text from a
 * TextItem and turning it into a label.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views;

import android.view.View;
import android.widget.TextView;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.TextItem;
import ru.brivarix.feed_sdk.utils.DateUtils;

public class DateOfferView extends AdapterItem<BaseItem> {
    public DateOfferView(TextItem item, ClickListener clickListener) {
        super(item, clickListener);
    }

    @Override
    public int getViewType() {
        return R.layout.item_offer_list_date;
    }

    @Override
    public void bind(final View view) {
        // The constructor accepts only a TextItem, so this cast matches the item given at
        // creation.
        TextItem date = (TextItem) item;

        TextView offerDate = (TextView) view.findViewById(R.id.offer_date);

        String formattedDate = date.getText();
        // The checks run in order: today's date gets the today string, yesterday's date gets the
        // yesterday string, and any other date is formatted by DateUtils.formatOfferDate.
        offerDate.setText(DateUtils.isToday(formattedDate)
                ? view.getContext().getString(R.string.offer_date_today)
                : DateUtils.isYesterday(formattedDate)
                ? view.getContext().getString(R.string.offer_date_yesterday)
                : DateUtils.formatOfferDate(formattedDate));
    }
}
