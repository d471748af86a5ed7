/*
 * Supplies an AssociationStateRepository by passing the PreferenceStore from its provider to
 * OnboardingModule.createAssociationStateRepository, which wraps it in a new
 * PrefsAssociationUrlStore on each get().
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.association.AssociationStateRepository;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssociationRepositoryFactory implements Factory<AssociationStateRepository> {
  private final Provider<PreferenceStore> appComponentProvider;

  public AssociationRepositoryFactory(Provider<PreferenceStore> appComponentProvider) {
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;
  }

  @Override
  public AssociationStateRepository get() {
    // A null result from the module method becomes a NullPointerException carrying this message,
    // so null is never injected.
    return Preconditions.checkNotNull(
        OnboardingModule.createAssociationStateRepository(appComponentProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AssociationStateRepository> create(
      Provider<PreferenceStore> appComponentProvider) {
    // Returns a new factory per call; it is not cached.
    return new AssociationRepositoryFactory(appComponentProvider);
  }
}
