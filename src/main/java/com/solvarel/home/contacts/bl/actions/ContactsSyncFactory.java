/*
 * Dagger Factory for SuggestedActionImpl. Every get() builds a new instance from the Context the
 * provider returns at that moment, so no instance is kept between calls.
 */
package com.solvarel.home.contacts.bl.actions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsSyncFactory implements Factory<SuggestedActionImpl> {
    private final Provider<Context> contextProvider;

    /**
     * Null is rejected only when assertions are enabled.
     */
    public ContactsSyncFactory(Provider<Context> provider) {
        assert provider != null;
        this.contextProvider = provider;
    }

    public SuggestedActionImpl get() {
        return new SuggestedActionImpl(this.contextProvider.get());
    }

    public static Factory<SuggestedActionImpl> createFactory(Provider<Context> provider) {
        return new ContactsSyncFactory(provider);
    }
}
