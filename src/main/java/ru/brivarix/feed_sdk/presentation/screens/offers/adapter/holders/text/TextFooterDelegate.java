package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.text;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.BaseOfferHolder;

/**
 * Draws view kind 565, operator offers without an image, with the base offer card binding.
 */
public class TextFooterDelegate extends BaseOfferHolder {

    @Override
    protected boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 565;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_offer_list_telco_with_bg;
    }
}
