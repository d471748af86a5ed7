/*
 * Builds a new ChangePasswordPresenter on every get, taking a PasswordValidator and a
 * ChangePasswordService from the two held providers at that moment; create is a static shortcut
 * for the constructor.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import com.jaldatro.veon.sdk.widget.password.PasswordValidator;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ChangePasswordPresenterFactory implements Factory<ChangePasswordPresenter> {
  private final Provider<PasswordValidator> passwordValidatorProvider;

  private final Provider<ChangePasswordService> changePasswordServiceProvider;

  public ChangePasswordPresenterFactory(
      Provider<PasswordValidator> passwordValidatorProvider,
      Provider<ChangePasswordService> changePasswordServiceProvider) {
    // These asserts only take effect with JVM assertions enabled; without them a null provider is
    // stored and fails with a NullPointerException on the first get.
    assert passwordValidatorProvider != null;
    this.passwordValidatorProvider = passwordValidatorProvider;
    assert changePasswordServiceProvider != null;
    this.changePasswordServiceProvider = changePasswordServiceProvider;
  }

  @Override
  public ChangePasswordPresenter get() {
    return new ChangePasswordPresenter(passwordValidatorProvider.get(), changePasswordServiceProvider.get());
  }

  public static Factory<ChangePasswordPresenter> create(
      Provider<PasswordValidator> passwordValidatorProvider,
      Provider<ChangePasswordService> changePasswordServiceProvider) {
    return new ChangePasswordPresenterFactory(passwordValidatorProvider, changePasswordServiceProvider);
  }
}
