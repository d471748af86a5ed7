/*
 * Dagger factory that builds a PasswordEntryPresenter from a provided PasswordValidator.
 */
package com.jaldatro.veon.sdk.widget.password;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasswordEntryPresenter_Factory implements Factory<PasswordEntryPresenter> {
  private final Provider<PasswordValidator> validatorProvider;

  public PasswordEntryPresenter_Factory(Provider<PasswordValidator> validatorProvider) {  
    assert validatorProvider != null;
    this.validatorProvider = validatorProvider;
  }

  @Override
  public PasswordEntryPresenter get() {  
    // Builds a new presenter on every get() and caches nothing here; the validator is fetched from
    // the provider on each call.
    return new PasswordEntryPresenter(validatorProvider.get());
  }

  public static Factory<PasswordEntryPresenter> create(Provider<PasswordValidator> validatorProvider) {  
      return new PasswordEntryPresenter_Factory(validatorProvider);
  }
}
