/*
 * Abstract parent shared by the favorites add and delete events; it adds no keys to OfferEvent.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public abstract class FavoriteOfferEvent extends OfferEvent {
    protected FavoriteOfferEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
