/*
 * Dagger factory for AssociationApi. Each get() takes the current Retrofit from the provider, asks
 * ApiModule.associationApi to build the client and rejects a null result. Nothing is cached, so
 * repeated calls yield whatever ApiModule returns each time.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.solvarel.identity.association.AssociationApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class AssociationApiFactory implements Factory<AssociationApi> {


    private final ApiModule apiModule;


    private final Provider<Retrofit> retrofitProvider;


    public AssociationApiFactory(ApiModule apiModule,
                                 Provider<Retrofit> retrofitProvider) {
        // Asserts only run with assertions enabled; without them a null argument is stored and
        // surfaces as a NullPointerException when get() is called.
        assert apiModule != null;
        this.apiModule = apiModule;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AssociationApi get() {
        return provideAssociationApi();
    }

    public static Factory<AssociationApi> create(ApiModule apiModule, Provider<Retrofit> retrofitProvider) {
        return new AssociationApiFactory(apiModule, retrofitProvider);
    }

    public AssociationApi provideAssociationApi() {
        return checkNotNull(
                apiModule
                        .associationApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"

        );
    }
}
