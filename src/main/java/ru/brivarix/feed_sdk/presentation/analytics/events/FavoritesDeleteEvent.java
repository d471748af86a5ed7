/*
 * Concrete favorites event built for "FAVORITES_FAVORIT_DEL", carrying the same keys as
 * FavoritesAddEvent.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class FavoritesDeleteEvent extends FavoriteOfferEvent {
    public FavoritesDeleteEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
