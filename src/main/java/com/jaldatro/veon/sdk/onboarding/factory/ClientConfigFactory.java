/*
 * Stateless Dagger factory that supplies the IdentityService from
 * OnboardingModule.provideIdentityService and rejects a null result.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.solvarel.identity.IdentityService;

import dagger.internal.Factory;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class ClientConfigFactory implements Factory<IdentityService> {
    /**
     * A single shared instance is enough because the factory holds no fields; create() always
     * returns it.
     */
    private static final ClientConfigFactory INSTANCE = new ClientConfigFactory();

    @Override
    public IdentityService get() {
        return provideClientConfig();
    }

    public static Factory<IdentityService> create() {
        return INSTANCE;
    }

    public IdentityService provideClientConfig() {
        return checkNotNull(OnboardingModule.provideIdentityService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
