/*
 * Concrete favorites event built for the "FAVORITES_FAVORIT" type, carrying only the OfferEvent
 * keys.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class FavoritesAddEvent extends FavoriteOfferEvent {
    public FavoritesAddEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
