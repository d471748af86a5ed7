package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.text;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.BaseOfferHolder;

/**
 * Draws view kind 550, operator (telco) offers, with the base offer card binding.
 */
public class TextDelegate extends BaseOfferHolder {

    @Override
    protected boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 550;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_offer_list_telco;
    }
}
