/*
 * Navigation key for the my-subscriptions screen. It returns fixed resource ids for its layout and
 * for its screen id, component and name strings, puts the screen in the SUBSCRIPTIONS scope group
 * and carries an offer type.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferType;

public final class MySubscriptionsScreen extends LayoutKey
{
    /**
     * Null until setOfferType is called; any caller can set it, but only code in this package can
     * read it.
     */
    private OfferType offerType;

    @Override
    public int layout()
    {
        return R.layout.selfcare_subscriptions_mysubscriptions_key;
    }

    @Override
    public int getScreenId()
    {
        return R.string.selfcare_subscription_mysubscriptions_id;
    }

    @Override
    public int getScreenComponent()
    {
        return R.string.selfcare_subscription_mysubscriptions_category;
    }

    @Override
    public int getScreenName()
    {
        return R.string.selfcare_subscription_mysubscriptions_name;
    }

    @Override
    public ScopeGroup getScopeGroup()
    {
        return ScopeGroup.SUBSCRIPTIONS;
    }

    public void setOfferType(OfferType offerType)
    {
        this.offerType = offerType;
    }

    OfferType getOfferType()
    {
        return offerType;
    }
}
