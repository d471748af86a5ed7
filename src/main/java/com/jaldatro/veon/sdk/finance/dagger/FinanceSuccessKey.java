/*
 * SuccessKey base that fixes getScopeGroup to FINANCE for every subclass that does not override
 * it.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.widget.success.SuccessKey;

public abstract class FinanceSuccessKey extends SuccessKey {

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.FINANCE;
    }
}
