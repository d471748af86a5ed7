/*
 * Base for layout keys in the top-up flow; every subclass reports ScopeGroup.FINANCE unless it
 * overrides this.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public abstract class TopUpScopeKey extends LayoutKey {
    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.FINANCE;
    }
}
