/*
 * Screen key for the offer categories screen. It supplies the string resources used as the screen
 * id, component and name, plus the layout resource to inflate, and inherits the SUBSCRIPTIONS
 * scope group from OfferLayoutKey.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.keys.OfferLayoutKey;

public final class OfferCategoriesKey extends OfferLayoutKey {
    @Override
    public int getScreenId() {
        return R.string.screen_selfcare_subscription_offer_categories_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_selfcare_subscription_offer_categories_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_selfcare_subscription_offer_categories_name;
    }

    @Override
    public int layout() {
        return R.layout.selfcare_subscriptions_offer_categories_key;
    }
}
