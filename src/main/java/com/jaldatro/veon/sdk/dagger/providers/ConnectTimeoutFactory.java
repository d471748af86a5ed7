/*
 * Supplies AppModule.connectTimeout as a boxed Long so it can be injected through a
 * Provider<Long>.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectTimeoutFactory implements Factory<Long> {
    private final AppModule module;

    @Override
    public Long get() {
        return provideConnectTimeout();
    }

    public ConnectTimeoutFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public Long provideConnectTimeout() {
        // Long.valueOf never returns null, so this checkNotNull cannot fail. With the current
        // module the value is 100.
        return Preconditions.checkNotNull(
                Long.valueOf(module.connectTimeout()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Long> create(AppModule module) {
        return new ConnectTimeoutFactory(module);
    }
}
