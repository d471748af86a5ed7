/*
 * Dagger factory that builds a new SharedPreferencesStore from the current Context and String
 * provider values on every get call. The static create method wires both providers in and returns
 * the factory typed as a Factory of that store.
 */
package com.solvarel.common.android.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdapterDelegateFactory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<String> stringProvider;

    @Override
    public Object get() {
        return createDelegate();
    }

    public AdapterDelegateFactory(
            Provider<Context> contextProvider, Provider<String> stringProvider) {
        // Java asserts check the providers only when the runtime has assertions enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert stringProvider != null;
        this.stringProvider = stringProvider;
    }

    public SharedPreferencesStore createDelegate() {
        return new SharedPreferencesStore(
                contextProvider.get(),
                stringProvider.get());
    }

    public static Factory<SharedPreferencesStore> create(
            Provider<Context> contextProvider, Provider<String> stringProvider) {
        return new AdapterDelegateFactory(contextProvider, stringProvider);
    }
}
