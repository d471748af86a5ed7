/*
 * Base for success-screen keys in the top-up flow; every subclass reports ScopeGroup.FINANCE
 * unless it overrides this.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.widget.success.SuccessKey;

public abstract class TopUpSuccessKey extends SuccessKey {
    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.FINANCE;
    }
}
