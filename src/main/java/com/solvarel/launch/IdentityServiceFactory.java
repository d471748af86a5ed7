/*
 * Produces an IdentitySessionState by fetching an IdentityRepository and a TokenStorage from their
 * providers and passing both, in that order, to the module's createIdentityService. Every get call
 * repeats this, so any reuse of the result depends on the providers and the module.
 */
package com.solvarel.launch;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.IdentitySessionState;
import com.solvarel.identity.session.TokenStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IdentityServiceFactory implements Factory<IdentitySessionState> {
    private final LaunchModule module;

    private final Provider<IdentityRepository> identityProvider;

    /**
     * This provider supplies the TokenStorage, which becomes the second argument to
     * createIdentityService.
     */
    private final Provider<TokenStorage> apiProvider;

    public IdentityServiceFactory(
            LaunchModule module,
            Provider<IdentityRepository> identityProvider,
            Provider<TokenStorage> apiProvider) {
        assert module != null;
        this.module = module;
        assert identityProvider != null;
        this.identityProvider = identityProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public IdentitySessionState get() {
        return newInstance();
    }

    public IdentitySessionState newInstance() {
        // A null from the module triggers a NullPointerException with the given message rather
        // than being returned.
        return Preconditions.checkNotNull(module.createIdentityService(identityProvider.get(), apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IdentitySessionState> create(
            LaunchModule module,
            Provider<IdentityRepository> identityProvider,
            Provider<TokenStorage> apiProvider) {
        return new IdentityServiceFactory(module, identityProvider, apiProvider);
    }
}
