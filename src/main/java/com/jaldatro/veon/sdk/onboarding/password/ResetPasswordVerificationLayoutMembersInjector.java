/*
 * Sets the presenter field of a ResetPasswordVerificationLayout from a Provider of
 * PasswordPresenter, asking the provider for a value on each injection; injectMembers delegates to
 * injectLayout.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ResetPasswordVerificationLayoutMembersInjector implements MembersInjector<ResetPasswordVerificationLayout> {
  private final Provider<PasswordPresenter> resetPasswordVerificationPresenterProvider;

  public ResetPasswordVerificationLayoutMembersInjector(Provider<PasswordPresenter> resetPasswordVerificationPresenterProvider) {
    // The assert only runs with JVM assertions enabled; otherwise a null provider is stored and
    // fails with a NullPointerException at the first injection.
    assert resetPasswordVerificationPresenterProvider != null;
    this.resetPasswordVerificationPresenterProvider = resetPasswordVerificationPresenterProvider;
  }

  @Override
  public void injectMembers(ResetPasswordVerificationLayout instance) {
    injectLayout(instance);
  }

  public static MembersInjector<ResetPasswordVerificationLayout> create(Provider<PasswordPresenter> resetPasswordVerificationPresenterProvider) {
    return new ResetPasswordVerificationLayoutMembersInjector(resetPasswordVerificationPresenterProvider);
  }

  public void injectLayout(ResetPasswordVerificationLayout instance) {
    // A null target throws before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = resetPasswordVerificationPresenterProvider.get();
  }
}
