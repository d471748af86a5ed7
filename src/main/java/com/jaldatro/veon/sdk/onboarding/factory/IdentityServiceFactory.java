/*
 * Dagger factory that produces an IdentityUpdater. Each get() fetches the current
 * IdentityRepository, passes it to OnboardingModule.createIdentityUpdater and rejects a null
 * result.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.IdentityUpdater;

import dagger.internal.Factory;

import javax.inject.Provider;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class IdentityServiceFactory implements Factory<IdentityUpdater> {
    private final Provider<IdentityRepository> identityProvider;

    public IdentityServiceFactory(Provider<IdentityRepository> identityProvider) {
        // Skipped unless assertions are enabled; when skipped, a null provider first fails at
        // get().
        assert identityProvider != null;
        this.identityProvider = identityProvider;
    }

    @Override
    public IdentityUpdater get() {
        return provideIdentityService();
    }

    public static Factory<IdentityUpdater> create(Provider<IdentityRepository> identityProvider) {
        return new IdentityServiceFactory(identityProvider);
    }

    public IdentityUpdater provideIdentityService() {
        // Nothing is cached, so each call returns whatever the module method builds for that
        // repository.
        return checkNotNull(OnboardingModule.createIdentityUpdater(identityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
