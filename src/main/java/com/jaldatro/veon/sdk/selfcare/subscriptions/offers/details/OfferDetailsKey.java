/*
 * Flow key for the offer details screen. It carries a required offer id and supplies the layout
 * plus the analytics screen id, component and name resources for that screen.
 * OfferDetailsKey$$Parcelable parcels it.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.keys.OfferLayoutKey;

import org.parceler.Parcel;

@Parcel
public class OfferDetailsKey extends OfferLayoutKey {

    private static final String OFFER_ID = "mOfferId";

    /**
     * The parcel wrapper reads and restores this field by the name "mOfferId", so renaming it
     * breaks parcelling.
     */
    private final String mOfferId;

    public OfferDetailsKey(final String offerId) {
        mOfferId = Preconditions.checkNotBlank(offerId, "offerId");
    }

    @Override
    public int layout() {
        return R.layout.selfcare_subscriptions_offers_description_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_subscription_offer_description_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_subscription_offer_description_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_subscription_offer_description_name;
    }

    String getOfferId() {
        return mOfferId;
    }
}
