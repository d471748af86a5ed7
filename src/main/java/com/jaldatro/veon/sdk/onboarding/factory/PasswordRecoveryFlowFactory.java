/*
 * Dagger factory for ResetSetPasswordService. Each get() reads the password API, the StateHolder,
 * the OnboardingStateHolder and the Scheduler from their providers and passes them, in that order,
 * to OnboardingModule.createResetSetPasswordService. No instance is cached between calls.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.onboarding.endpoint.StateHolder;
import com.jaldatro.veon.sdk.onboarding.password.PasswordApi;
import com.jaldatro.veon.sdk.onboarding.password.ResetSetPasswordService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class PasswordRecoveryFlowFactory implements Factory<ResetSetPasswordService> {
    private final Provider<PasswordApi> passwordApiProvider;
    /**
     * Two holder types are injected: the StateHolder from the endpoint package and the persisted
     * OnboardingStateHolder, and the service receives both.
     */
    private final Provider<StateHolder> onboardingConfigProvider;
    private final Provider<OnboardingStateHolder> onboardingStateHolderProvider;
    private final Provider<Scheduler> schedulerProvider;

    public PasswordRecoveryFlowFactory(Provider<PasswordApi> passwordApiProvider,
            Provider<StateHolder> onboardingConfigProvider,
            Provider<OnboardingStateHolder> onboardingStateHolderProvider, Provider<Scheduler> schedulerProvider) {
        // Asserts run only with assertions enabled; otherwise a null provider is stored and first
        // fails when providePasswordRecoveryFlow calls get() on it.
        assert passwordApiProvider != null;
        this.passwordApiProvider = passwordApiProvider;
        assert onboardingConfigProvider != null;
        this.onboardingConfigProvider = onboardingConfigProvider;
        assert onboardingStateHolderProvider != null;
        this.onboardingStateHolderProvider = onboardingStateHolderProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public ResetSetPasswordService get() {
        return providePasswordRecoveryFlow();
    }

    public static Factory<ResetSetPasswordService> create(Provider<PasswordApi> passwordApiProvider,
            Provider<StateHolder> onboardingConfigProvider,
            Provider<OnboardingStateHolder> onboardingStateHolderProvider, Provider<Scheduler> schedulerProvider) {
        return new PasswordRecoveryFlowFactory(passwordApiProvider, onboardingConfigProvider, onboardingStateHolderProvider, schedulerProvider);
    }

    public ResetSetPasswordService providePasswordRecoveryFlow() {
        // The provider reads go left to right, so one that throws stops the rest. A null service
        // is turned into an error carrying the @Provides message.
        return checkNotNull(OnboardingModule.createResetSetPasswordService(passwordApiProvider.get(), onboardingConfigProvider.get(), onboardingStateHolderProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
