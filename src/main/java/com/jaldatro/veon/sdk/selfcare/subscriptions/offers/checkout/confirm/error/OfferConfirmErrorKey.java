/*
 * Describes the offer-confirmation error screen as a navigation key. It supplies analytics screen
 * id, category and name resources, a general error message resource, and the message string given
 * at construction. It offers no sub-message, button text or follow-up key, and @Parcel lets
 * org.parceler carry it in a Parcel.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.checkout.confirm.error;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.keys.OfferScreenKey;

import org.parceler.Parcel;

@Parcel
public class OfferConfirmErrorKey extends OfferScreenKey {

    private static final String MESSAGE = "mMessage";

    /**
     * Set once in the constructor without a null check. The parcel wrapper writes and restores it
     * by this exact field name.
     */
    private final String mMessage;

    public OfferConfirmErrorKey(String message) {
        mMessage = message;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_subscription_offers_confirm_error_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_subscription_offers_confirm_error_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_subscription_offers_confirm_error_name;
    }

    @Override
    public int getMessageRes() {
        return R.string.widget_overlay_error_general_error;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public int getSubMessageRes() {
        // 0 is never a valid Android resource id, so this screen names no sub-message resource;
        // getButtonMessageRes does the same for the button.
        return 0;
    }

    @Override
    public int getButtonMessageRes() {
        return 0;
    }

    @Override
    public LayoutKey getOkKey() {
        // Returns null, so this key gives no screen to move to from the error.
        return null;
    }
}
