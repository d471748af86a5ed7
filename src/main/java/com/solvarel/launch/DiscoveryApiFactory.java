/*
 * Supplies a DiscoveryApi by handing the Retrofit instance from its provider to the module's
 * createDiscoveryApi and returning the result.
 */
package com.solvarel.launch;

import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DiscoveryApiFactory implements Factory<DiscoveryApi> {
    private final LaunchModule module;

    private final Provider<Retrofit> retrofitProvider;

    public DiscoveryApiFactory(LaunchModule module, Provider<Retrofit> retrofitProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
        // stored and fails later in newInstance.
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public DiscoveryApi get() {
        return newInstance();
    }

    public DiscoveryApi newInstance() {
        // A Retrofit is requested on every call, and a null from the module throws here instead of
        // reaching callers.
        return Preconditions.checkNotNull(module.createDiscoveryApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DiscoveryApi> create(LaunchModule module, Provider<Retrofit> retrofitProvider) {
        return new DiscoveryApiFactory(module, retrofitProvider);
    }
}
