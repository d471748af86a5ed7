/*
 * Dagger factory that builds a new ButtonActivityChecker on every get from the Context the
 * provider supplies; the assert checks for a null provider only when assertions are enabled.
 */
package com.solvarel.mgm.invite.deeplink.providers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeepLinkHelperFactory implements Factory<ButtonActivityChecker> {

    private final Provider<Context> contextProvider;

    public DeepLinkHelperFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public ButtonActivityChecker get() {
        return new ButtonActivityChecker(contextProvider.get());
    }

    public static Factory<ButtonActivityChecker> create(Provider<Context> contextProvider) {
        return new DeepLinkHelperFactory(contextProvider);
    }

}
