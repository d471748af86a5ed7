/*
 * Dagger factory for AuthenticationApi that, on every get(), pulls the current Retrofit from its
 * provider and hands it to ApiModule.authenticationApi, caching nothing between calls.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.solvarel.identity.authentication.AuthenticationApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class AuthenticationApiFactory implements Factory<AuthenticationApi> {


    private final ApiModule apiModule;


    private final Provider<Retrofit> retrofitProvider;


    public AuthenticationApiFactory(ApiModule apiModule,
                                    Provider<Retrofit> retrofitProvider) {
        // These asserts are skipped unless assertions are enabled; when they are skipped, a null
        // module or provider first shows up at get().
        assert apiModule != null;
        this.apiModule = apiModule;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AuthenticationApi get() {
        return provideAuthenticationApi();
    }

    public static Factory<AuthenticationApi> create(ApiModule apiModule, Provider<Retrofit> retrofitProvider) {
        return new AuthenticationApiFactory(apiModule, retrofitProvider);
    }

    public AuthenticationApi provideAuthenticationApi() {
        // A null from the module method is turned into an error carrying the @Provides message
        // rather than passed on.
        return checkNotNull(
                apiModule
                        .authenticationApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"

        );
    }
}
