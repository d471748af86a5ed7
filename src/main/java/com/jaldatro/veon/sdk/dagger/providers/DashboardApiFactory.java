/*
 * Supplies the DashboardApi by passing the Retrofit from retrofitProvider to
 * AppModule.provideDashboardApi, which calls retrofit.create on the interface. The API therefore
 * uses that Retrofit's base URL, converter, call adapter and OkHttp client.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.selfcare.dashboard.DashboardApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DashboardApiFactory implements Factory<DashboardApi> {
    private final AppModule module;

    private final Provider<Retrofit> retrofitProvider;

    @Override
    public DashboardApi get() {
        return provideDashboardApi();
    }

    public DashboardApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public DashboardApi provideDashboardApi() {
        // retrofitProvider.get() runs on each call, so a Retrofit is requested again every time a
        // DashboardApi is requested.
        return Preconditions.checkNotNull(
                module.provideDashboardApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DashboardApi> create(AppModule module,
                                               Provider<Retrofit> retrofitProvider) {
        return new DashboardApiFactory(module, retrofitProvider);
    }
}
