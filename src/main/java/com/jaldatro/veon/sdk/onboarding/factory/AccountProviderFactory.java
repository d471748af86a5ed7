/*
 * Dagger factory for CreateAccountState: each get call asks
 * OnboardingModule.createCreateAccountState anew and throws NullPointerException with the given
 * message if it returns null.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.account.CreateAccountState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountProviderFactory implements Factory<CreateAccountState> {
  /**
   * Holds no state, so create hands every caller this one instance.
   */
  private static final AccountProviderFactory INSTANCE = new AccountProviderFactory();

  @Override
  public CreateAccountState get() {
    return getAccountState();
  }

  public CreateAccountState getAccountState() {
    return Preconditions.checkNotNull(OnboardingModule.createCreateAccountState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CreateAccountState> create() {
    return INSTANCE;
  }
}
