package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.title;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.BaseOfferHolder;

/**
 * Draws view kind 525, member-gets-member (invite) offers, with the base offer card binding.
 */
public class TitleDelegate extends BaseOfferHolder {

    @Override
    protected boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 525;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_offer_list_mgm;
    }
}
