/*
 * Describes the checkout generic error screen as an offer screen key whose message is the checkout
 * generic error string.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.keys.OfferScreenKey;

class CheckoutGenericErrorKey extends OfferScreenKey {
    @Override
    public int getScreenId() {
        // The screen id, component and name all return the same app-name string resource.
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

    @Override
    public int getMessageRes() {
        return R.string.selfcare_subscriptions_checkout_generic_error;
    }

    /**
     * Returns 0 here and for the button message in place of a resource id, and getOkKey returns
     * null, so callers must handle both values.
     */
    @Override
    public int getSubMessageRes() {
        return 0;
    }

    @Override
    public int getButtonMessageRes() {
        return 0;
    }

    @Override
    public LayoutKey getOkKey() {
        return null;
    }
}
