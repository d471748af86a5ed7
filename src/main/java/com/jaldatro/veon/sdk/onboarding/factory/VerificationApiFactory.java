/*
 * Supplies a VerificationApi by calling verificationApi on the ApiModule given at construction,
 * with a Retrofit fetched from the provider on each get().
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.verification.VerificationApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class VerificationApiFactory implements Factory<VerificationApi> {
    private final ApiModule component;

    private final Provider<Retrofit> retrofitProvider;

    public VerificationApiFactory(ApiModule component, Provider<Retrofit> retrofitProvider) {
        assert component != null;
        this.component = component;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public VerificationApi get() {
        // A null api is not passed on: checkNotNull throws a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(
            component.verificationApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
        }

    /**
     * Static shorthand for the constructor that returns a new factory, not a cached one.
     */
    public static Factory<VerificationApi> create(ApiModule component,
            Provider<Retrofit> retrofitProvider) {
        return new VerificationApiFactory(component, retrofitProvider);
    }
}
