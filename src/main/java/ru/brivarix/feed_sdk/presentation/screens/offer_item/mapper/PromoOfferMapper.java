/*
 * Builds the domain OfferPayload from a promo offer view model by handing each part to its own
 * mapper: the offer, the list of external promo codes and the settings.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.mapper;

import ru.brivarix.feed_sdk.domain.offer.model.OfferPayload;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.PromoOfferViewModel;

public class PromoOfferMapper {

    public static OfferPayload toDomain(PromoOfferViewModel promoOffer) {
        if (promoOffer == null) {
            return null;
        }
        OfferPayload offerPayload = new OfferPayload();
        offerPayload.setItem(OfferMapper.toDomain(promoOffer.getOffer()));
        offerPayload.setPromoCodes(ExternalPromoCodeMapper.toDomains(promoOffer.getPromoCodes()));
        offerPayload.setExtra(OfferSettingsMapper.toDomain(promoOffer.getSettings()));
        return offerPayload;
    }
}
