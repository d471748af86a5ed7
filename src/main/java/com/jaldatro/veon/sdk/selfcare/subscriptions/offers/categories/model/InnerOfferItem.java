/*
 * Offer item for offers listed directly in a first-level category. It adds nothing to OfferItem,
 * so only its type marks where it sits.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model;

import android.content.Context;

import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;

final class InnerOfferItem extends OfferItem {
    InnerOfferItem(final Context context, final Offer offer) {
        super(context, offer);
    }
}
