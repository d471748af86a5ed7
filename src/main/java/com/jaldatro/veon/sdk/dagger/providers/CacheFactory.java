/*
 * Supplies an OkHttp Interceptor by passing the Context from contextProvider to
 * OkHttpModule.provideContextInterceptor. Each get() asks the module again.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class CacheFactory implements Factory<Interceptor> {
    private final OkHttpModule module;
    private final Provider<Context> contextProvider;

    @Override
    public Interceptor get() {
        return provideCache();
    }

    public CacheFactory(OkHttpModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public Interceptor provideCache() {
        // If the module returns null, checkNotNull throws a NullPointerException with the message
        // below instead of passing null on to the OkHttp setup.
        return Preconditions.checkNotNull(
                module.provideContextInterceptor(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Interceptor> create(OkHttpModule module, Provider<Context> contextProvider) {
        return new CacheFactory(module, contextProvider);
    }
}
