/*
 * SuccessKey base that reports ON_BOARDING rather than FINANCE as its scope group, for subclasses
 * that do not override it.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.widget.success.SuccessKey;

public abstract class OnboardingSuccessKey extends SuccessKey {
    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.ON_BOARDING;
    }
}
