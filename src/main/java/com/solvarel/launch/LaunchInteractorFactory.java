/*
 * Builds a DiscoveryEndpointRefresher from four dependencies: an Android Context, a DiscoveryApi,
 * an IdentityRepository and an EndpointSource. Each get call asks every provider once, in that
 * order, and passes the values straight to the constructor, so a new refresher is made per call.
 * No module is involved and no null check is applied to the result.
 */
package com.solvarel.launch;

import android.content.Context;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi;
import com.jaldatro.veon.sdk.onboarding.endpoint.EndpointSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LaunchInteractorFactory implements Factory<DiscoveryEndpointRefresher> {
    private final Provider<Context> contextProvider;

    private final Provider<DiscoveryApi> discoveryApiProvider;

    /**
     * Holds the IdentityRepository provider, passed third to the constructor.
     */
    private final Provider<IdentityRepository> identityServiceProvider;

    /**
     * Holds the EndpointSource provider, passed last to the constructor.
     */
    private final Provider<EndpointSource> onboardingStorageProvider;

    public LaunchInteractorFactory(
            Provider<Context> contextProvider, Provider<DiscoveryApi> discoveryApiProvider, Provider<IdentityRepository> identityServiceProvider, Provider<EndpointSource> onboardingStorageProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert discoveryApiProvider != null;
        this.discoveryApiProvider = discoveryApiProvider;
        assert identityServiceProvider != null;
        this.identityServiceProvider = identityServiceProvider;
        assert onboardingStorageProvider != null;
        this.onboardingStorageProvider = onboardingStorageProvider;
    }

    @Override
    public DiscoveryEndpointRefresher get() {
        return newInstance();
    }

    public DiscoveryEndpointRefresher newInstance() {
        // Provider order must match the constructor's parameter order; the field names do not name
        // the types they hold, so go by the declared types when editing.
        return new DiscoveryEndpointRefresher(contextProvider.get(), discoveryApiProvider.get(), identityServiceProvider.get(), onboardingStorageProvider.get());
    }

    public static Factory<DiscoveryEndpointRefresher> create(
            Provider<Context> contextProvider,
            Provider<DiscoveryApi> discoveryApiProvider,
            Provider<IdentityRepository> identityServiceProvider,
            Provider<EndpointSource> onboardingStorageProvider) {
        return new LaunchInteractorFactory(contextProvider, discoveryApiProvider, identityServiceProvider, onboardingStorageProvider);
    }
}
