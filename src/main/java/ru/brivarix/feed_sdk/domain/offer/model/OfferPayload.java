/*
 * Bundles an OfferItem with external promo codes and an OfferMeta; SendFeedbackAction sends it to
 * the repository and reads the item's innerId for its event.
 */
package ru.brivarix.feed_sdk.domain.offer.model;

import java.util.List;

public class OfferPayload {

    private OfferItem item;
    private List<ExternalPromoCode> promoCodes;
    private OfferMeta extra;

    public OfferItem getItem() {
        return item;
    }

    public void setPromoCodes(List<ExternalPromoCode> promoCodes) {
        this.promoCodes = promoCodes;
    }

    public void setItem(OfferItem item) {
        this.item = item;
    }

    public void setExtra(OfferMeta extra) {
        this.extra = extra;
    }
}
