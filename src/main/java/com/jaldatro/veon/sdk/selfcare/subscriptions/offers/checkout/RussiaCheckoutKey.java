/*
 * Navigation key for the checkout screen that carries one offer id, passes it through
 * Preconditions.checkNotBlank at construction, and names the layout to inflate.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.keys.OfferLayoutKey;

import org.parceler.Parcel;

@Parcel
public class RussiaCheckoutKey extends OfferLayoutKey {

    /**
     * Same name as the mOfferId field that the parcel wrapper reads and writes by reflection.
     */
    private static final String OFFER_ID = "mOfferId";

    public RussiaCheckoutKey(final String offerId) {
        mOfferId = Preconditions.checkNotBlank(offerId, "offerId");
    }

    private final String mOfferId;


    @Override
    public int layout() {
        return R.layout.selfcare_subscriptions_offers_russia_checkout_key;
    }

    @Override
    public int getScreenId() {
        return R.string.app_name;
    }

    @Override
    public int getScreenComponent() {
        return R.string.app_name;
    }

    @Override
    public int getScreenName() {
        return R.string.app_name;
    }

    /**
     * Package-visible; RussiaCheckoutLayout reads it from the current navigation key.
     */
    String getOfferId() {
        return mOfferId;
    }
}
