/*
 * Dagger factory that builds a new ReceiptPreferenceWidgetPresenter on every get(), passing the
 * ReceiptPreferenceProvider that the provider returns; create is the static entry point.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.receipt;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptPreferenceWidgetPresenter_Factory implements Factory<ReceiptPreferenceWidgetPresenter>
{
    private final Provider<ReceiptPreferenceProvider> provider;

    public ReceiptPreferenceWidgetPresenter_Factory(Provider<ReceiptPreferenceProvider> provider)
    {
        // The null check is an assert, so it only runs when the JVM has assertions enabled.
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public ReceiptPreferenceWidgetPresenter get()
    {
        return new ReceiptPreferenceWidgetPresenter(provider.get());
    }

    public static Factory<ReceiptPreferenceWidgetPresenter> create(Provider<ReceiptPreferenceProvider> provider)
    {
        return new ReceiptPreferenceWidgetPresenter_Factory(provider);
    }
}
