/*
 * Base LayoutKey for offer screens; it places each subclass in the SUBSCRIPTIONS scope group
 * unless a subclass overrides getScopeGroup.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.keys;

import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public abstract class OfferLayoutKey extends LayoutKey{
    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.SUBSCRIPTIONS;
    }
}
