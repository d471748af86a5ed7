/*
 * Groups an offer view model with its external promo codes and its settings, the three parts that
 * PromoOfferMapper converts into a domain OfferPayload.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.util.List;

/**
 * Unlike most models here it does not implement Serializable, and all three fields are null until
 * set.
 */
public class PromoOfferViewModel {

    private OfferViewModel offer;

    private List<ExternalPromoCodeViewModel> promoCodes;

    private OfferSettingsViewModel settings;

    public OfferViewModel getOffer() {
        return offer;
    }

    public void setOffer(OfferViewModel offer) {
        this.offer = offer;
    }

    public List<ExternalPromoCodeViewModel> getPromoCodes() {
        return promoCodes;
    }

    public void setPromoCodes(List<ExternalPromoCodeViewModel> promoCodes) {
        this.promoCodes = promoCodes;
    }

    public OfferSettingsViewModel getSettings() {
        return settings;
    }

    public void setSettings(OfferSettingsViewModel settings) {
        this.settings = settings;
    }
}
