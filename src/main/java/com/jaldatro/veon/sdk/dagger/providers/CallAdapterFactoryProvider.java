/*
 * Supplies Retrofit's CallAdapter.Factory by calling NetworkModule.createCallAdapterFactory, which
 * takes no inputs, again on every get().
 */
package com.jaldatro.veon.sdk.dagger.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.CallAdapter;

public final class CallAdapterFactoryProvider implements Factory<CallAdapter.Factory> {
    private final NetworkModule module;

    @Override
    public CallAdapter.Factory get() {
        return provideCallAdapterFactory();
    }

    public CallAdapterFactoryProvider(NetworkModule module) {
        assert module != null;
        this.module = module;
    }

    public CallAdapter.Factory provideCallAdapterFactory() {
        // checkNotNull makes a null adapter factory fail here with a NullPointerException rather
        // than later inside Retrofit.
        return Preconditions.checkNotNull(
                module.createCallAdapterFactory(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CallAdapter.Factory> create(NetworkModule module) {
        return new CallAdapterFactoryProvider(module);
    }
}
