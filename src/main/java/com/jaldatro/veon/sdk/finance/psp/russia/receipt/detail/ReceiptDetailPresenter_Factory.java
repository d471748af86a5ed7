/*
 * Dagger factory that builds a ReceiptDetailPresenter from an injected ReceiptPreferenceProvider,
 * asking the provider for an instance on each get.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.receipt.detail;

import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptDetailPresenter_Factory implements Factory<ReceiptDetailPresenter> {

    private final Provider<ReceiptPreferenceProvider> provider;

    public ReceiptDetailPresenter_Factory(final Provider<ReceiptPreferenceProvider> pProvider) {
        // Runs only with JVM assertions enabled; otherwise a null provider fails later, inside
        // get.
        assert pProvider != null;
        this.provider = pProvider;
    }

    @Override
    public ReceiptDetailPresenter get() {
        // Each call makes a new presenter and nothing is cached.
        return new ReceiptDetailPresenter(provider.get());
    }

    public static Factory<ReceiptDetailPresenter> create(final Provider<ReceiptPreferenceProvider> pProvider) {
        return new ReceiptDetailPresenter_Factory(pProvider);
    }
}
