/*
 * Supplies an EmailVerificationApi by calling emailVerificationApi on the held ApiModule with the
 * Retrofit its provider returns, once per get().
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.password.EmailVerificationApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class EmailVerificationApiFactory implements Factory<EmailVerificationApi> {
    /**
     * Held directly rather than through a Provider, so every api this factory builds comes from
     * the same ApiModule object.
     */
    private final ApiModule component;

    private final Provider<Retrofit> retrofitProvider;

    public EmailVerificationApiFactory(ApiModule component, Provider<Retrofit> retrofitProvider) {
        assert component != null;
        this.component = component;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public EmailVerificationApi get() {
        // A null return from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(
            component.emailVerificationApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
        }

    public static Factory<EmailVerificationApi> create(ApiModule component,
            Provider<Retrofit> retrofitProvider) {
        return new EmailVerificationApiFactory(component, retrofitProvider);
    }
}
