/*
 * Supplies RestoreFlags by giving the PreferenceStore from its provider to the module's
 * createOnboardingRepository.
 */
package com.solvarel.launch;

import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;
import com.jaldatro.veon.sdk.onboarding.RestoreFlags;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OnboardingServiceFactory implements Factory<RestoreFlags> {
    private final LaunchModule module;

    /**
     * Provides the PreferenceStore passed to the module on each call.
     */
    private final Provider<PreferenceStore> clientProvider;

    public OnboardingServiceFactory(
            LaunchModule module, Provider<PreferenceStore> clientProvider) {
        assert module != null;
        this.module = module;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
    }

    @Override
    public RestoreFlags get() {
        return newInstance();
    }

    public RestoreFlags newInstance() {
        // A null from the module becomes a NullPointerException carrying the message below, so
        // consumers never receive a null RestoreFlags.
        return Preconditions.checkNotNull(module.createOnboardingRepository(clientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RestoreFlags> create(
            LaunchModule module, Provider<PreferenceStore> clientProvider) {
        return new OnboardingServiceFactory(module, clientProvider);
    }
}
