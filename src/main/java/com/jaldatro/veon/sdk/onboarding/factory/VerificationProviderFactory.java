/*
 * Dagger factory for VerificationRepository. Each get call takes a VerificationApi and a Scheduler
 * from their providers and builds the repository through
 * OnboardingModule.createVerificationRepository. It throws NullPointerException if that returns
 * null. Holding providers instead of values defers resolving both dependencies until get.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.verification.VerificationApi;
import com.jaldatro.veon.sdk.onboarding.verification.VerificationRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rx.Scheduler;

public final class VerificationProviderFactory implements Factory<VerificationRepository> {
  private final Provider<VerificationApi> verificationApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  public VerificationProviderFactory(Provider<VerificationApi> verificationApiProvider,
      Provider<Scheduler> schedulerProvider) {
    // Checked only with assertions enabled; otherwise a null provider fails at get.
    assert verificationApiProvider != null;
    this.verificationApiProvider = verificationApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public VerificationRepository get() {
    return getVerificationRepository();
  }

  public VerificationRepository getVerificationRepository() {
    return Preconditions.checkNotNull(OnboardingModule.createVerificationRepository(verificationApiProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a fresh factory bound to these two providers on each call.
   */
  public static Factory<VerificationRepository> create(Provider<VerificationApi> verificationApiProvider,
      Provider<Scheduler> schedulerProvider) {
    return new VerificationProviderFactory(verificationApiProvider, schedulerProvider);
  }
}
