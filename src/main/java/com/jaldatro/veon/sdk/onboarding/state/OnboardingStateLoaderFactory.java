/*
 * Creates OnboardingStateLoader instances for Dagger. create keeps four providers, and each get or
 * newInstance call pulls one value from each provider and passes them to a new loader, whose
 * constructor then checks them for null.
 */
package com.jaldatro.veon.sdk.onboarding.state;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class OnboardingStateLoaderFactory
        implements Factory {
    private final Provider<IdentityRepository> identityRepositoryProvider;
    private final Provider<OnboardingStateHolder> onboardingStateHolderProvider;
    private final Provider<DiscoveryApi> discoveryApiProvider;
    private final Provider<Scheduler> ioSchedulerProvider;

    public OnboardingStateLoaderFactory(Provider<IdentityRepository> provider,
                                        Provider<OnboardingStateHolder> provider1,
                                        Provider<DiscoveryApi> provider2, Provider<Scheduler> provider3) {
        // These checks run only when Java assertions are enabled; otherwise a null provider
        // surfaces as a NullPointerException when newInstance calls get on it.
        assert provider != null;
        identityRepositoryProvider = provider;
        assert provider1 != null;
        onboardingStateHolderProvider = provider1;
        assert provider2 != null;
        discoveryApiProvider = provider2;
        assert provider3 != null;
        ioSchedulerProvider = provider3;
    }

    /**
     * Provider values must follow the loader constructor's order: repository, holder, API, then
     * the scheduler that loadState subscribes on.
     */
    public OnboardingStateLoader newInstance() {
        return new OnboardingStateLoader(identityRepositoryProvider.get(),
                onboardingStateHolderProvider.get(), discoveryApiProvider.get(),
                ioSchedulerProvider.get());
    }

    /**
     * Raw Factory entry point; it returns the new loader typed as Object.
     */
    @Override
    public Object get() {
        return newInstance();
    }

    public static Factory<OnboardingStateLoader> create(Provider<IdentityRepository> provider,
                                                        Provider<OnboardingStateHolder> provider1,
                                                        Provider<DiscoveryApi> provider2,
                                                        Provider<Scheduler> provider3) {
        return new OnboardingStateLoaderFactory(provider, provider1, provider2, provider3);
    }
}
