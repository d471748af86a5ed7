/*
 * Returns a ReceiptPreferenceProvider by calling SelfcareModule.provideReceiptPreferenceProvider
 * on each get(), with no inputs and no caching.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelfcareModule_ProvideReceiptPreferenceProviderFactory implements Factory<ReceiptPreferenceProvider> {
    private final SelfcareModule module;

    public SelfcareModule_ProvideReceiptPreferenceProviderFactory(SelfcareModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ReceiptPreferenceProvider get() {
        // Rejects a null module result with a NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.provideReceiptPreferenceProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Wraps the constructor and exposes only the Factory type.
     */
    public static Factory<ReceiptPreferenceProvider> create(SelfcareModule module) {
        return new SelfcareModule_ProvideReceiptPreferenceProviderFactory(module);
    }
}
