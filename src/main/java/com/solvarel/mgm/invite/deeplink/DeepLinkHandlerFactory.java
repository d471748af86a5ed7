/*
 * Dagger factory that builds a new DeepLinkPresenter on every get, passing it whatever
 * DeeplinkViewModelProcessor the provider returns at that moment. The assert guards against a null
 * provider only when assertions are enabled.
 */
package com.solvarel.mgm.invite.deeplink;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeepLinkHandlerFactory implements Factory<DeepLinkPresenter> {

    private final Provider<DeeplinkViewModelProcessor> deepLinkManagerProvider;

    public DeepLinkHandlerFactory(Provider<DeeplinkViewModelProcessor> deepLinkManagerProvider) {
        assert deepLinkManagerProvider != null;
        this.deepLinkManagerProvider = deepLinkManagerProvider;
    }

    @Override
    public DeepLinkPresenter get() {
        return new DeepLinkPresenter(deepLinkManagerProvider.get());
    }

    public static Factory<DeepLinkPresenter> create(Provider<DeeplinkViewModelProcessor> deepLinkManagerProvider) {
        return new DeepLinkHandlerFactory(deepLinkManagerProvider);
    }
}
