/*
 * Supplies a PasswordApi by passing the Retrofit from its provider to passwordApi on the held
 * ApiModule, building a new api on each get().
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.password.PasswordApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class PasswordApiFactory implements Factory<PasswordApi> {
    private final ApiModule component;

    private final Provider<Retrofit> retrofitProvider;

    /**
     * The ApiModule is required up front; Retrofit is only fetched when get() runs.
     */
    public PasswordApiFactory(ApiModule component, Provider<Retrofit> retrofitProvider) {
        assert component != null;
        this.component = component;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public PasswordApi get() {
        // If the module returns null, checkNotNull throws a NullPointerException with this message
        // instead of injecting null.
        return Preconditions.checkNotNull(
            component.passwordApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
        }

    public static Factory<PasswordApi> create(ApiModule component, Provider<Retrofit> retrofitProvider) {
        return new PasswordApiFactory(component, retrofitProvider);
    }
}
