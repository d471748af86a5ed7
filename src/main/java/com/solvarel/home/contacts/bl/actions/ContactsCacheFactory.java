/*
 * Dagger Factory for AcceptInviteActionImpl. Every get() builds a new instance from the Context
 * the provider returns at that moment, so no instance is kept between calls.
 */
package com.solvarel.home.contacts.bl.actions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsCacheFactory implements Factory<AcceptInviteActionImpl> {
    private final Provider<Context> contextProvider;

    /**
     * Null is rejected only when assertions are enabled.
     */
    public ContactsCacheFactory(Provider<Context> provider) {
        assert provider != null;
        this.contextProvider = provider;
    }

    public AcceptInviteActionImpl get() {
        return new AcceptInviteActionImpl(this.contextProvider.get());
    }

    public static Factory<AcceptInviteActionImpl> createFactory(Provider<Context> provider) {
        return new ContactsCacheFactory(provider);
    }
}
