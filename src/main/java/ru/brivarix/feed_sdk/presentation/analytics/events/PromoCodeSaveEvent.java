/*
 * Offer-level event built for the OFFER_SAVE_PROMO_CODE type, with no keys of its own.
 */
package ru.brivarix.feed_sdk.presentation.analytics.events;

import ru.brivarix.feed_sdk.OfferSDK;
import ru.brivarix.feed_sdk.presentation.analytics.mapping.OfferAnalytics;

public class PromoCodeSaveEvent extends OfferEvent {
    public PromoCodeSaveEvent(OfferAnalytics offer, OfferSDK.OfferSource source) {
        super(offer, source);
    }
}
