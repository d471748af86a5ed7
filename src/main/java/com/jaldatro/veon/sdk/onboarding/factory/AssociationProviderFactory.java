/*
 * Dagger factory for the ActivityKeyResolver. On each get it pulls an AssociationStateRepository
 * and a PreferenceStore from their providers and passes both to
 * OnboardingModule.createActivityKeyResolver. A null result is rejected with a
 * NullPointerException. Providers are held instead of their values, so both dependencies are
 * resolved at each get call, not at construction.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.ActivityKeyResolver;
import com.jaldatro.veon.sdk.onboarding.association.AssociationStateRepository;
import com.jaldatro.veon.sdk.storage.preferences.PreferenceStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AssociationProviderFactory implements Factory<ActivityKeyResolver> {
  private final Provider<AssociationStateRepository> associationProvider;

  private final Provider<PreferenceStore> cryptoProvider;

  public AssociationProviderFactory(Provider<AssociationStateRepository> associationProvider,
      Provider<PreferenceStore> cryptoProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails at get.
    assert associationProvider != null;
    this.associationProvider = associationProvider;
    assert cryptoProvider != null;
    this.cryptoProvider = cryptoProvider;
  }

  @Override
  public ActivityKeyResolver get() {
    return getActivityKeyResolver();
  }

  public ActivityKeyResolver getActivityKeyResolver() {
    return Preconditions.checkNotNull(OnboardingModule.createActivityKeyResolver(associationProvider.get(), cryptoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityKeyResolver> create(Provider<AssociationStateRepository> associationProvider,
      Provider<PreferenceStore> cryptoProvider) {
    return new AssociationProviderFactory(associationProvider, cryptoProvider);
  }
}
