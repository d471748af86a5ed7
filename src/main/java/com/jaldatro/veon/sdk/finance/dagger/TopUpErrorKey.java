/*
 * Base for error-screen keys in the top-up flow; every subclass reports ScopeGroup.FINANCE unless
 * it overrides this.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.widget.error.ErrorScreenKey;

public abstract class TopUpErrorKey extends ErrorScreenKey {
    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.FINANCE;
    }
}
