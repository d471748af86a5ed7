package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.text;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.BaseOfferHolder;

/**
 * Draws view kind 560, operator offers without an image in an aggregated channel, with the base offer card binding.
 */
public class TextDetailsDelegate extends BaseOfferHolder {

    @Override
    protected boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 560;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_offer_list_telco_with_bg_and_header;
    }
}
