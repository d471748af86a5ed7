/*
 * Dagger factory that builds a new PreferenceHelper from the Preferences provider's current value
 * on every get. The static create method is the entry point that wires the provider in.
 */
package com.solvarel.common.prefs2;

import com.solvarel.common.prefs.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceHelperFactory implements Factory {
    private final Provider<Preferences> preferencesProvider;

    @Override
    public Object get() {
        return createHelper();
    }

    public PreferenceHelperFactory(Provider<Preferences> preferencesProvider) {
        // A Java assert, so the null check runs only when assertions are enabled.
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public PreferenceHelper createHelper() {
        return new PreferenceHelper(preferencesProvider.get());
    }

    public static Factory<PreferenceHelper> create(Provider<Preferences> preferencesProvider) {
        return new PreferenceHelperFactory(preferencesProvider);
    }
}
