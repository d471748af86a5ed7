/*
 * Dagger factory that obtains an AccountApi by passing the current Retrofit from its provider to
 * ApiModule.accountApi. Each get() repeats that call, and no instance is cached here.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.account.AccountApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class AccountApiFactory implements Factory<AccountApi> {
    private final ApiModule apiModule;

    private final Provider<Retrofit> retrofitProvider;

    public AccountApiFactory(ApiModule apiModule,
            Provider<Retrofit> retrofitProvider) {
        assert apiModule != null;
        this.apiModule = apiModule;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AccountApi get() {
        return provideAccountApi();
    }

    public static Factory<AccountApi> create(ApiModule apiModule, Provider<Retrofit> retrofitProvider) {
        return new AccountApiFactory(apiModule, retrofitProvider);
    }

    public AccountApi provideAccountApi() {
        // checkNotNull turns a null from the module method into an error carrying the @Provides
        // message instead of handing null to callers.
        return checkNotNull(apiModule.accountApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
