/*
 * Supplies a KeyStoreConfig by passing the injected Android Context to AppModule.provideUtils. get
 * and provideContextUtils return the same value, and create is the static way to build the
 * factory.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import android.content.Context;

import com.jaldatro.veon.sdk.utils.KeyStoreConfig;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextUtilsProvidesFactory implements Factory<KeyStoreConfig> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public ContextUtilsProvidesFactory(AppModule module,
                                       Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public KeyStoreConfig get() {
        return provideContextUtils();
    }

    /**
     * Nothing is cached here: every call resolves the Context provider and asks the module again,
     * so whether callers share one KeyStoreConfig depends on the module and on how the binding is
     * scoped. A null result raises NullPointerException.
     */
    public KeyStoreConfig provideContextUtils() {
        return Preconditions.checkNotNull(module.provideUtils(contextProvider.get()),
                    "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<KeyStoreConfig> create(AppModule module,
                                                 Provider<Context> contextProvider) {
        return new ContextUtilsProvidesFactory(module, contextProvider);
    }
}
