/*
 * Dagger Factory for DeclineInviteActionImpl. Every get() builds a new instance from the Context
 * the provider returns at that moment, so no instance is kept between calls.
 */
package com.solvarel.home.contacts.bl.actions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsStoreFactory implements Factory<DeclineInviteActionImpl> {
    private final Provider<Context> contextProvider;

    /**
     * Null is rejected only when assertions are enabled.
     */
    public ContactsStoreFactory(Provider<Context> provider) {
        assert provider != null;
        this.contextProvider = provider;
    }

    public DeclineInviteActionImpl get() {
        return new DeclineInviteActionImpl(this.contextProvider.get());
    }

    public static Factory<DeclineInviteActionImpl> createFactory(Provider<Context> provider) {
        return new ContactsStoreFactory(provider);
    }
}
