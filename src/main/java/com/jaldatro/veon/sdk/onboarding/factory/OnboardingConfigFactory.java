/*
 * Stateless Dagger factory that supplies the StateHolder built by
 * OnboardingModule.createStateHolder and rejects a null result.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.endpoint.StateHolder;

import dagger.internal.Factory;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class OnboardingConfigFactory implements Factory<StateHolder> {
    /**
     * One shared instance serves every create() call, since the factory holds no state.
     */
    private static final OnboardingConfigFactory INSTANCE = new OnboardingConfigFactory();

    @Override
    public StateHolder get() {
        return provideOnboardingConfig();
    }

    public static Factory<StateHolder> create() {
        return INSTANCE;
    }

    public StateHolder provideOnboardingConfig() {
        return checkNotNull(OnboardingModule.createStateHolder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
