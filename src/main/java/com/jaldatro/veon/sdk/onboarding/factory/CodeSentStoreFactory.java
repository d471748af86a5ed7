/*
 * Dagger factory that builds the VerificationStorage by passing the current PreferenceStore to
 * OnboardingModule.createVerificationStorage, once per get() call.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.verification.VerificationStorage;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import static com.solvarel.common.Preconditions.checkNotNull;

public final class CodeSentStoreFactory implements Factory<VerificationStorage> {
    private final Provider<PreferenceStore> dataPersistenceProvider;

    public CodeSentStoreFactory(Provider<PreferenceStore> dataPersistenceProvider) {
        // With assertions disabled this check is skipped, and a null provider fails only at get().
        assert dataPersistenceProvider != null;
        this.dataPersistenceProvider = dataPersistenceProvider;
    }

    @Override
    public VerificationStorage get() {
        return provideCodeSentStore();
    }

    public static Factory<VerificationStorage> create(Provider<PreferenceStore> dataPersistenceProvider) {
        return new CodeSentStoreFactory(dataPersistenceProvider);
    }

    public VerificationStorage provideCodeSentStore() {
        // checkNotNull turns a null from the module into an error with the @Provides message.
        return checkNotNull(OnboardingModule.createVerificationStorage(dataPersistenceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
