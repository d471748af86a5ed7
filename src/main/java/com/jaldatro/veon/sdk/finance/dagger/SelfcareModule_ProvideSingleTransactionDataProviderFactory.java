/*
 * Returns a SingleTransactionDataProvider from SelfcareModule.provideSingleTransactionDataProvider
 * on each get(), with no inputs and nothing cached between calls.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelfcareModule_ProvideSingleTransactionDataProviderFactory implements Factory<SingleTransactionDataProvider> {
    private final SelfcareModule module;

    public SelfcareModule_ProvideSingleTransactionDataProviderFactory(SelfcareModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public SingleTransactionDataProvider get() {
        // Rejects a null module result with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.provideSingleTransactionDataProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Wraps the constructor and exposes the Factory type.
     */
    public static Factory<SingleTransactionDataProvider> create(SelfcareModule module) {
        return new SelfcareModule_ProvideSingleTransactionDataProviderFactory(module);
    }
}
