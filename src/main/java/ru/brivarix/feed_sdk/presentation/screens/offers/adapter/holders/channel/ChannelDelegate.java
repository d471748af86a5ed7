package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.channel;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.BaseOfferHolder;

/**
 * Draws view kind 530, standard offers with an image, with the base offer card binding.
 */
public class ChannelDelegate extends BaseOfferHolder {

    @Override
    protected boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 530;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_offer_list_standart;
    }
}
