/*
 * Dagger factory that builds a new PlayServicesAvailabilityChecker on each get, passing the
 * Context its provider returns at that moment; create is the static alternative to the
 * constructor.
 */
package com.solvarel.mgm.invite.deeplink.providers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeepLinkStoreFactory implements Factory<PlayServicesAvailabilityChecker> {

    private final Provider<Context> contextProvider;

    public DeepLinkStoreFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public PlayServicesAvailabilityChecker get() {
        return new PlayServicesAvailabilityChecker(contextProvider.get());
    }

    public static Factory<PlayServicesAvailabilityChecker> create(Provider<Context> contextProvider) {
        return new DeepLinkStoreFactory(contextProvider);
    }
}
