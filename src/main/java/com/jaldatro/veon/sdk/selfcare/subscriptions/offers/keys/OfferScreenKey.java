/*
 * Base ErrorScreenKey for offer screens; its only override returns SUBSCRIPTIONS from
 * getScopeGroup, so subclasses share that scope group unless they override it again.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.keys;

import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.widget.error.ErrorScreenKey;

public abstract class OfferScreenKey extends ErrorScreenKey {
    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.SUBSCRIPTIONS;
    }

}
