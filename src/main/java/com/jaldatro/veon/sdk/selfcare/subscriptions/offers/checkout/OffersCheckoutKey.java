/*
 * Navigation key for the offer checkout screen, carrying the chosen OfferInfo and the
 * mRussiaSkipDetails flag. It names the layout to inflate and returns the same string resource for
 * screen id, component and name. It is serialized by OffersCheckoutKey$$Parcelable, which reads
 * and writes the fields by their literal names and rebuilds the key through the two-argument
 * constructor.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.keys.OfferLayoutKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferInfo;

import org.parceler.Parcel;

/**
 * Simple key that shows checkout screen.
 */
@Parcel
public class OffersCheckoutKey extends OfferLayoutKey {

    /**
     * The label given to the precondition check matches the field name.
     */
    private static final String CHECKOUT_MODEL = "mCheckoutModel";
    private static final String RUSSIA_SKIP_DETAILS = "mRussiaSkipDetails";

    /**
     * Both fields are final and are set only through the constructor, which is also how the
     * Parcelable class restores them.
     */
    private final OfferInfo mCheckoutModel;
    private final boolean mRussiaSkipDetails;

    public OffersCheckoutKey(final OfferInfo checkoutModel, final boolean russiaSkipDetails) {
        // The model is checked with Preconditions.checkNotBlank under the CHECKOUT_MODEL label
        // before it is stored.
        mCheckoutModel =
                Preconditions.checkNotBlank(checkoutModel, CHECKOUT_MODEL);
        mRussiaSkipDetails = russiaSkipDetails;
    }

    @Override
    public int layout() {
        // The layout resource the navigation flow inflates for this key.
        return R.layout.selfcare_subscriptions_offers_checkout_key;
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

    public OfferInfo getCheckoutModel() {
        return mCheckoutModel;
    }

    public boolean isRussiaSkipDetails() {
        return mRussiaSkipDetails;
    }

}
