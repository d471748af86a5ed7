/*
 * Builds an AccountRepository by pulling an AccountApi, IdentityRepository, TokenStorage and
 * Scheduler from their providers and passing them to OnboardingModule.createAccountRepository.
 * Nothing is cached, so every get() asks all four providers again and returns a new repository;
 * any sharing of instances is up to the providers passed in.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.session.TokenStorage;
import com.jaldatro.veon.sdk.onboarding.account.AccountApi;
import com.jaldatro.veon.sdk.onboarding.account.AccountRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rx.Scheduler;

public final class AccountFactory implements Factory<AccountRepository> {
  private final Provider<AccountApi> accountApiProvider;

  private final Provider<IdentityRepository> identityProvider;

  /**
   * Supplies the TokenStorage that becomes the third argument of createAccountRepository.
   */
  private final Provider<TokenStorage> authApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  public AccountFactory(
      Provider<AccountApi> accountApiProvider,
      Provider<IdentityRepository> identityProvider,
      Provider<TokenStorage> authApiProvider,
      Provider<Scheduler> schedulerProvider) {
    // These assert checks run only when the JVM has assertions enabled; otherwise a null provider
    // is stored and fails only when get() dereferences it.
    assert accountApiProvider != null;
    this.accountApiProvider = accountApiProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AccountRepository get() {
    // Providers are read in argument order: api, identity, token storage, scheduler. If the module
    // method returns null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        OnboardingModule.createAccountRepository(
            accountApiProvider.get(), identityProvider.get(), authApiProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor that returns a new factory on each call.
   */
  public static Factory<AccountRepository> create(
      Provider<AccountApi> accountApiProvider,
      Provider<IdentityRepository> identityProvider,
      Provider<TokenStorage> authApiProvider,
      Provider<Scheduler> schedulerProvider) {
    return new AccountFactory(accountApiProvider, identityProvider, authApiProvider, schedulerProvider);
  }
}
