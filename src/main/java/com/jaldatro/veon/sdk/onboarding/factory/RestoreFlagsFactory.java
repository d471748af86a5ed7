/*
 * Dagger factory that builds RestoreFlags by passing the current PreferenceStore to
 * OnboardingModule.createRestoreFlags on each get() call, and rejects a null result.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.RestoreFlags;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class RestoreFlagsFactory implements Factory<RestoreFlags> {
    private final Provider<PreferenceStore> dataPersistenceProvider;

    public RestoreFlagsFactory(Provider<PreferenceStore> dataPersistenceProvider) {
        // Skipped unless assertions are enabled; when skipped, a null provider fails only at
        // get().
        assert dataPersistenceProvider != null;
        this.dataPersistenceProvider = dataPersistenceProvider;
    }

    @Override
    public RestoreFlags get() {
        return provideRestoreFlags();
    }

    public static Factory<RestoreFlags> create(Provider<PreferenceStore> dataPersistenceProvider) {
        return new RestoreFlagsFactory(dataPersistenceProvider);
    }

    public RestoreFlags provideRestoreFlags() {
        // Nothing is cached here, so each call goes back to the module with whatever store the
        // provider now returns.
        return checkNotNull(OnboardingModule.createRestoreFlags(dataPersistenceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
