/*
 * Supplies a DiscoveryApi by passing the Retrofit from its provider to discoveryApi on the
 * ApiModule fixed at construction. Nothing is cached, so each get() asks the module again.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class DiscoveryApiFactory implements Factory<DiscoveryApi> {
    private final ApiModule component;

    private final Provider<Retrofit> retrofitProvider;

    /**
     * These null checks apply only when assertions are enabled.
     */
    public DiscoveryApiFactory(ApiModule component, Provider<Retrofit> retrofitProvider) {
        assert component != null;
        this.component = component;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public DiscoveryApi get() {
        // A null api is rejected here with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(
            component.discoveryApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
        }

    public static Factory<DiscoveryApi> create(ApiModule component, Provider<Retrofit> retrofitProvider) {
        return new DiscoveryApiFactory(component, retrofitProvider);
    }
}
