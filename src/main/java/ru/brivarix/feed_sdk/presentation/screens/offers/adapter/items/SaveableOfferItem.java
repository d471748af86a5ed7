/*
 * Offer row with view kind 350, which ItemFactory resolves to FavoriteDelegate; sameness still
 * needs BaseOfferItem's checks plus equality by inner id.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items;

import ru.brivarix.feed_sdk.presentation.model.FeedItem;

public class SaveableOfferItem extends BaseOfferItem {
    protected SaveableOfferItem() {
        super(null, null);
    }

    @Override
    public int getViewKind() {
        return 350;
    }

    @Override
    public boolean areItemsTheSame(FeedItem other) {
        return super.areItemsTheSame(other) && equals(other);
    }
}
