/*
 * Offer item for offers inside a second-level category. Only its type sets it apart from
 * OfferItem.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model;

import android.content.Context;

import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;

final class LeafOfferItem extends OfferItem {
    LeafOfferItem(final Context context, final Offer offer) {
        super(context, offer);
    }
}
