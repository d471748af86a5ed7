/*
 * Builds PasswordPresenter instances for Dagger from three providers, one per constructor
 * argument; the static create method wraps the providers and get assembles a presenter from them.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import javax.inject.Provider;

import com.jaldatro.veon.sdk.onboarding.endpoint.StateHolder;

import dagger.internal.Factory;

public final class PasswordPresenter_Factory implements Factory<PasswordPresenter> {
  private final Provider<PasswordService> serviceProvider;

  private final Provider<StateHolder> stateRepositoryProvider;

  private final Provider<EmailRepository> emailVerificationStateRepositoryProvider;

  public PasswordPresenter_Factory(
      Provider<PasswordService> serviceProvider,
      Provider<StateHolder> stateRepositoryProvider,
      Provider<EmailRepository> emailVerificationStateRepositoryProvider) {
    // These asserts only run with assertions enabled; otherwise a null provider surfaces later as
    // a NullPointerException in get.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert stateRepositoryProvider != null;
    this.stateRepositoryProvider = stateRepositoryProvider;
    assert emailVerificationStateRepositoryProvider != null;
    this.emailVerificationStateRepositoryProvider = emailVerificationStateRepositoryProvider;
  }

  @Override
  public PasswordPresenter get() {
    return new PasswordPresenter(
        serviceProvider.get(),
        stateRepositoryProvider.get(),
        emailVerificationStateRepositoryProvider.get());
  }

  public static Factory<PasswordPresenter> create(
      Provider<PasswordService> serviceProvider,
      Provider<StateHolder> stateRepositoryProvider,
      Provider<EmailRepository> emailVerificationStateRepositoryProvider) {
    return new PasswordPresenter_Factory(
        serviceProvider, stateRepositoryProvider, emailVerificationStateRepositoryProvider);
  }
}
