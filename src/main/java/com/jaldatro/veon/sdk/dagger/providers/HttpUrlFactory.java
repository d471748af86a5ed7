/*
 * Supplies the base HttpUrl by asking the EnvironmentConfig from environmentProvider for its HTTPS
 * server URL through AppModule.provideBaseUrl. The environment is fetched on each get(), so the
 * URL follows whichever environment that provider returns at the time.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

public final class HttpUrlFactory implements Factory<HttpUrl> {
    private final AppModule module;

    private final Provider<EnvironmentConfig> environmentProvider;

    @Override
    public HttpUrl get() {
        return provideBaseUrl();
    }

    public HttpUrlFactory(AppModule module, Provider<EnvironmentConfig> environmentProvider) {
        assert module != null;
        this.module = module;
        assert environmentProvider != null;
        this.environmentProvider = environmentProvider;
    }

    public HttpUrl provideBaseUrl() {
        // If getHttpsServerUrl returns null, checkNotNull throws a NullPointerException here
        // instead of passing null on to its consumers.
        return Preconditions.checkNotNull(
                module.provideBaseUrl(environmentProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HttpUrl> create(AppModule module,
                                          Provider<EnvironmentConfig> environmentProvider) {
        return new HttpUrlFactory(module, environmentProvider);
    }
}
