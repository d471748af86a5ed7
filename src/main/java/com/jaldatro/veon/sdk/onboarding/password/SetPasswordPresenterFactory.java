/*
 * Builds a new SetPasswordPresenter on every get from a PasswordValidator and a
 * ResetSetPasswordService taken from the two providers at that moment; create is a static shortcut
 * for the constructor.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.veon.sdk.widget.password.PasswordValidator;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SetPasswordPresenterFactory implements Factory<SetPasswordPresenter> {
  private final Provider<PasswordValidator> passwordValidatorProvider;

  private final Provider<ResetSetPasswordService> resetSetPasswordServiceProvider;

  public SetPasswordPresenterFactory(
      Provider<PasswordValidator> passwordValidatorProvider,
      Provider<ResetSetPasswordService> resetSetPasswordServiceProvider) {
    // These asserts apply only when JVM assertions are enabled; without them a null provider is
    // stored and fails with a NullPointerException on the first get.
    assert passwordValidatorProvider != null;
    this.passwordValidatorProvider = passwordValidatorProvider;
    assert resetSetPasswordServiceProvider != null;
    this.resetSetPasswordServiceProvider = resetSetPasswordServiceProvider;
  }

  @Override
  public SetPasswordPresenter get() {
    return new SetPasswordPresenter(passwordValidatorProvider.get(), resetSetPasswordServiceProvider.get());
  }

  public static Factory<SetPasswordPresenter> create(
      Provider<PasswordValidator> passwordValidatorProvider,
      Provider<ResetSetPasswordService> resetSetPasswordServiceProvider) {
    return new SetPasswordPresenterFactory(passwordValidatorProvider, resetSetPasswordServiceProvider);
  }
}
