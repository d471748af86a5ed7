/*
 * Injects a VeonOutLayout by filling its presenter field from a Provider; injectMembers and
 * injectLayout do the same work, and create is a static factory for the injector.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.veonout;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VeonOutLayoutInjector
implements MembersInjector<VeonOutLayout> {
    private final Provider<VeonOutPresenter> provider;

    public VeonOutLayoutInjector(Provider<VeonOutPresenter> provider) {
        assert (provider != null);
        this.provider = provider;
    }

    @Override
    public void injectMembers(VeonOutLayout veonOutLayout) {
        this.injectLayout(veonOutLayout);
    }

    public static MembersInjector<VeonOutLayout> create(Provider<VeonOutPresenter> provider) {
        return new VeonOutLayoutInjector(provider);
    }

    public void injectLayout(VeonOutLayout veonOutLayout) {
        // A null layout fails at once; otherwise every call asks the provider again, so each
        // injected layout receives whatever instance provider.get() returns.
        if (veonOutLayout == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        veonOutLayout.presenter = this.provider.get();
    }
}
