/*
 * Dagger factory that asks an InterceptorModule for its OkHttp Interceptor on every get and
 * rejects a null result.
 */
package com.solvarel.network.interceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

/**
 * Interceptor factory for the dagger.
 */

public final class InterceptorFactory implements Factory<Interceptor> {
    private final InterceptorModule module;

    public InterceptorFactory(InterceptorModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Interceptor get() {
        return provideInterceptor();
    }

    public Interceptor provideInterceptor() {
        // InterceptorModule.provideInterceptor is package-private, so this factory must stay in
        // that package. A null from it becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.provideInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Interceptor> create(InterceptorModule module) {
        return new InterceptorFactory(module);
    }
}
