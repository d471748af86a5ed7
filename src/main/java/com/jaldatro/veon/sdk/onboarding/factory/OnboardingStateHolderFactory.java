/*
 * Dagger factory that builds the OnboardingStateHolder by passing the current PreferenceStore to
 * OnboardingModule.createOnboardingStateHolder, repeating this on each get() call.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class OnboardingStateHolderFactory implements Factory<OnboardingStateHolder> {
    private final Provider<PreferenceStore> dataPersistenceProvider;

    public OnboardingStateHolderFactory(Provider<PreferenceStore> dataPersistenceProvider) {
        // Runs only with assertions enabled; otherwise a null provider is stored and fails at
        // get().
        assert dataPersistenceProvider != null;
        this.dataPersistenceProvider = dataPersistenceProvider;
    }

    @Override
    public OnboardingStateHolder get() {
        return provideOnboardingStateHolder();
    }

    public static Factory<OnboardingStateHolder> create(Provider<PreferenceStore> dataPersistenceProvider) {
        return new OnboardingStateHolderFactory(dataPersistenceProvider);
    }

    public OnboardingStateHolder provideOnboardingStateHolder() {
        // The store is fetched on each call rather than held, so the holder is built from whatever
        // the provider returns now. A null holder becomes an error carrying the @Provides message.
        return checkNotNull(OnboardingModule.createOnboardingStateHolder(dataPersistenceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
