/*
 * Dagger factory that builds a new CreateAccountViewModel on every get call, taking an email
 * WidgetModel, a PasswordValidator and a CreateAccountState from their providers. It sits in the
 * view model's package because the constructor is package-private.
 */
package com.jaldatro.veon.sdk.onboarding.account;

import com.jaldatro.veon.sdk.widget.model.WidgetModel;
import com.jaldatro.veon.sdk.widget.password.PasswordValidator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateAccountViewModel_Factory implements Factory<CreateAccountViewModel> {
  private final Provider<WidgetModel> emailValidatorProvider;

  private final Provider<PasswordValidator> passwordLengthValidatorProvider;

  private final Provider<CreateAccountState> stateRepositoryProvider;

  public CreateAccountViewModel_Factory(
      Provider<WidgetModel> emailValidatorProvider,
      Provider<PasswordValidator> passwordLengthValidatorProvider,
      Provider<CreateAccountState> stateRepositoryProvider) {  
      // These checks run only when assertions are enabled; without them a null provider is kept
      // and fails on the first get.
      assert emailValidatorProvider != null;
    this.emailValidatorProvider = emailValidatorProvider;  
      assert passwordLengthValidatorProvider != null;
    this.passwordLengthValidatorProvider = passwordLengthValidatorProvider;  
      assert stateRepositoryProvider != null;
    this.stateRepositoryProvider = stateRepositoryProvider;
  }

  @Override
  public CreateAccountViewModel get() {  
    // Providers are queried on each call in constructor-argument order, so how each binding is
    // scoped decides whether view models share instances.
    return new CreateAccountViewModel(
        emailValidatorProvider.get(),
        passwordLengthValidatorProvider.get(),
        stateRepositoryProvider.get());
  }

  public static Factory<CreateAccountViewModel> create(
      Provider<WidgetModel> emailValidatorProvider,
      Provider<PasswordValidator> passwordLengthValidatorProvider,
      Provider<CreateAccountState> stateRepositoryProvider) {  
      return new CreateAccountViewModel_Factory(emailValidatorProvider, passwordLengthValidatorProvider, stateRepositoryProvider);
  }
}
