/*
 * Concrete header-style binder for view kind 375 with the plain audio layout; every color and bind
 * step comes from AbstractHeaderOfferAdapter.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.feed;

import java.util.List;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public class AudioFeedOfferAdapter extends AbstractHeaderOfferAdapter {

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 375;
    }

    @Override
    protected int getLayoutId() {
        return R2.layout.item_offer_list_feed_audio;
    }
}
