/*
 * Supplies a ChangePasswordApi by handing the Retrofit from its provider to the ApiModule it was
 * built with. The module is held directly, not through a provider, so all calls use the same
 * ApiModule object.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.password.ChangePasswordApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ChangePasswordApiFactory implements Factory<ChangePasswordApi> {
    private final ApiModule component;

    private final Provider<Retrofit> retrofitProvider;

    public ChangePasswordApiFactory(ApiModule component, Provider<Retrofit> retrofitProvider) {
        assert component != null;
        this.component = component;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ChangePasswordApi get() {
        // The Retrofit provider is queried on every get(), and a null api from the module becomes
        // a NullPointerException.
        return Preconditions.checkNotNull(
            component.changePasswordApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
        }

    public static Factory<ChangePasswordApi> create(ApiModule component, Provider<Retrofit> retrofitProvider) {
        return new ChangePasswordApiFactory(component, retrofitProvider);
    }
}
