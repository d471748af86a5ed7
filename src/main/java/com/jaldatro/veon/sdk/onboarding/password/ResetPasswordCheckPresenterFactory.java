/*
 * Creates a new ResetPasswordCheckPresenter on each get, with a PasswordService and an
 * EmailRepository read from the two providers at that moment, so whether presenters share one
 * EmailRepository depends on that provider.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ResetPasswordCheckPresenterFactory implements Factory<ResetPasswordCheckPresenter> {
  private final Provider<PasswordService> serviceProvider;

  private final Provider<EmailRepository> emailRepositoryProvider;

  public ResetPasswordCheckPresenterFactory(
      Provider<PasswordService> serviceProvider, 
      Provider<EmailRepository> emailRepositoryProvider) {
    // These asserts run only with JVM assertions enabled; otherwise a null provider fails with a
    // NullPointerException on get.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert emailRepositoryProvider != null;
    this.emailRepositoryProvider = emailRepositoryProvider;
  }

  @Override
  public ResetPasswordCheckPresenter get() {
    return new ResetPasswordCheckPresenter(serviceProvider.get(), emailRepositoryProvider.get());
  }

  public static Factory<ResetPasswordCheckPresenter> create(
      Provider<PasswordService> serviceProvider, 
      Provider<EmailRepository> emailRepositoryProvider) {
    return new ResetPasswordCheckPresenterFactory(serviceProvider, emailRepositoryProvider);
  }
}
