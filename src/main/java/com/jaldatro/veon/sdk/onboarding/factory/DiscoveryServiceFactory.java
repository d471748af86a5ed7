/*
 * Dagger factory that obtains a MsisdnValidator by handing the current BuildProvider to
 * OnboardingModule.createMsisdnValidator on every get() call, and rejects a null result.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.BuildProvider;
import com.jaldatro.veon.sdk.onboarding.discovery.MsisdnValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class DiscoveryServiceFactory implements Factory<MsisdnValidator> {
    private final Provider<BuildProvider> buildProvider;

    public DiscoveryServiceFactory(Provider<BuildProvider> buildProvider) {
        // Checked only when assertions are enabled; otherwise a null provider surfaces at get().
        assert buildProvider != null;
        this.buildProvider = buildProvider;
    }

    @Override
    public MsisdnValidator get() {
        return provideDiscoveryService();
    }

    public static Factory<MsisdnValidator> create(Provider<BuildProvider> buildProvider) {
        return new DiscoveryServiceFactory(buildProvider);
    }

    /**
     * The provider is read here, not in the constructor, so each call uses whatever BuildProvider
     * it currently returns.
     */
    public MsisdnValidator provideDiscoveryService() {
        return checkNotNull(OnboardingModule.createMsisdnValidator(buildProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
