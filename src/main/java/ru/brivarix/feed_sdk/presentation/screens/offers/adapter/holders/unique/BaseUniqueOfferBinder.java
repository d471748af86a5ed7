/*
 * Base for the unique offer binders: binds nothing extra per item and makes each subclass state
 * which positions it handles.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.unique;

import java.util.List;

import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders.BaseOfferHolder;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public abstract class BaseUniqueOfferBinder extends BaseOfferHolder {

    @Override
    protected void bindExtras(OfferViewHolder holder, BaseOfferItem item, int pos) {
        // do nothing
    }

    /**
     * Redeclaring it abstract forces every concrete subclass to supply its own kind test.
     */
    @Override
    public abstract boolean isForPosition(List<FeedItem> items, int pos);
}
