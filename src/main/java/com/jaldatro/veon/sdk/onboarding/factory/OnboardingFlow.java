/*
 * Base layout key for onboarding screens; every subclass reports the ON_BOARDING scope group.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public abstract class OnboardingFlow extends LayoutKey {

    @Override
    public ScopeGroup getScopeGroup() {
        return ScopeGroup.ON_BOARDING;
    }
}
