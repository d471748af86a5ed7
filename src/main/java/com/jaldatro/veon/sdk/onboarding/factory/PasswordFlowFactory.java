/*
 * Dagger factory that assembles a PasswordService from six dependencies: the password, discovery
 * and email-verification APIs, the identity repository, a StateHolder and an Rx Scheduler. Each
 * get() reads all six providers afresh and passes them, in that order, to
 * OnboardingModule.createPasswordService. Nothing is cached here, so whether instances are shared
 * depends on how each provider is bound.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi;
import com.jaldatro.veon.sdk.onboarding.password.EmailVerificationApi;
import com.jaldatro.veon.sdk.onboarding.password.PasswordApi;
import com.jaldatro.veon.sdk.onboarding.password.PasswordService;
import com.jaldatro.veon.sdk.onboarding.endpoint.StateHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class PasswordFlowFactory implements Factory<PasswordService> {
    private final Provider<PasswordApi> passwordApiProvider;
    private final Provider<DiscoveryApi> discoveryApiProvider;
    private final Provider<EmailVerificationApi> emailVerificationApiProvider;
    private final Provider<IdentityRepository> identityProvider;
    /**
     * Supplies the StateHolder; in create and in the constructor it sits fifth, just before the
     * scheduler.
     */
    private final Provider<StateHolder> onboardingConfigProvider;
    private final Provider<Scheduler> schedulerProvider;

    public PasswordFlowFactory(Provider<PasswordApi> passwordApiProvider,
            Provider<DiscoveryApi> discoveryApiProvider,
            Provider<EmailVerificationApi> emailVerificationApiProvider,
            Provider<IdentityRepository> identityProvider,
            Provider<StateHolder> onboardingConfigProvider,
            Provider<Scheduler> schedulerProvider) {
        // Each assert only runs with assertions enabled; without them a null provider is stored
        // and first fails with a NullPointerException inside providePasswordFlow.
        assert passwordApiProvider != null;
        this.passwordApiProvider = passwordApiProvider;
        assert discoveryApiProvider != null;
        this.discoveryApiProvider = discoveryApiProvider;
        assert emailVerificationApiProvider != null;
        this.emailVerificationApiProvider = emailVerificationApiProvider;
        assert identityProvider != null;
        this.identityProvider = identityProvider;
        assert onboardingConfigProvider != null;
        this.onboardingConfigProvider = onboardingConfigProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public PasswordService get() {
        return providePasswordFlow();
    }

    /**
     * Returns a new factory on every call, unlike the stateless factories that share one instance.
     */
    public static Factory<PasswordService> create(Provider<PasswordApi> passwordApiProvider,
            Provider<DiscoveryApi> discoveryApiProvider,
            Provider<EmailVerificationApi> emailVerificationApiProvider,
            Provider<IdentityRepository> identityProvider,
            Provider<StateHolder> onboardingConfigProvider,
            Provider<Scheduler> schedulerProvider) {
        return new PasswordFlowFactory(passwordApiProvider, discoveryApiProvider, emailVerificationApiProvider, identityProvider, onboardingConfigProvider, schedulerProvider);
    }

    public PasswordService providePasswordFlow() {
        // The argument order must match the parameters of createPasswordService. The six provider
        // reads happen left to right, so a provider that throws stops the remaining reads. A null
        // service becomes an error with the @Provides message.
        return checkNotNull(OnboardingModule.createPasswordService(passwordApiProvider.get(), discoveryApiProvider.get(), emailVerificationApiProvider.get(), identityProvider.get(), onboardingConfigProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
