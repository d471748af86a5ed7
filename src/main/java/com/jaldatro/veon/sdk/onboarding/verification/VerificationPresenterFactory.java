/*
 * Builds a VerificationPresenter on demand from four providers, one per constructor argument. The
 * providers are stored once at construction. Each get() call asks every provider for a value and
 * passes the four in a fixed order, so each dependency follows whatever scope its provider
 * applies.
 */
package com.jaldatro.veon.sdk.onboarding.verification;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerificationPresenterFactory implements Factory<VerificationPresenter> {
  private final Provider<VerificationRepository> repositoryProvider;

  private final Provider<IdentityRepository> identityProvider;

  private final Provider<OnboardingStateHolder> onboardingProvider;

  private final Provider<VerificationStorage> storageProvider;

  public VerificationPresenterFactory(
          Provider<VerificationRepository> repositoryProvider,
          Provider<IdentityRepository> identityProvider,
          Provider<OnboardingStateHolder> onboardingProvider,
          Provider<VerificationStorage> storageProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails only when get() calls it.
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert onboardingProvider != null;
    this.onboardingProvider = onboardingProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public VerificationPresenter get() {
    // The argument order must match the VerificationPresenter constructor: repository, identity,
    // onboarding state, storage.
    return new VerificationPresenter(
        repositoryProvider.get(), identityProvider.get(), onboardingProvider.get(), storageProvider.get());
  }

  /**
   * Static entry point that returns the same factory, typed as the Factory interface.
   */
  public static Factory<VerificationPresenter> create(
          Provider<VerificationRepository> repositoryProvider,
          Provider<IdentityRepository> identityProvider,
          Provider<OnboardingStateHolder> onboardingProvider,
          Provider<VerificationStorage> storageProvider) {
    return new VerificationPresenterFactory(repositoryProvider, identityProvider, onboardingProvider, storageProvider);
  }
}
