/*
 * Supplies a ConsentsApi by asking the held ApiModule to build it from the Retrofit returned by
 * the provider, with a new call for each get().
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.consents.ConsentsApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ConsentsApiFactory implements Factory<ConsentsApi> {
    private final ApiModule component;

    private final Provider<Retrofit> retrofitProvider;

    /**
     * The ApiModule is fixed at construction; only Retrofit is looked up lazily.
     */
    public ConsentsApiFactory(ApiModule component, Provider<Retrofit> retrofitProvider) {
        assert component != null;
        this.component = component;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ConsentsApi get() {
        // A null result from component.consentsApi becomes a NullPointerException with this
        // message instead of being injected.
        return Preconditions.checkNotNull(
            component.consentsApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
        }

    public static Factory<ConsentsApi> create(ApiModule component, Provider<Retrofit> retrofitProvider) {
        return new ConsentsApiFactory(component, retrofitProvider);
    }
}
