/*
 * Builds ConsentsPresenter instances for Dagger. It holds nine providers and, on each get, pulls
 * one value from every provider and passes them to the ConsentsPresenter constructor in the same
 * order. The static create method and the public constructor take identical arguments, so either
 * can build the factory. Whether a provider returns a shared or a fresh instance is up to that
 * provider; this factory caches nothing.
 */
package com.jaldatro.veon.sdk.onboarding.consents;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.IdentityService;
import com.solvarel.identity.association.AssociationService;
import com.solvarel.identity.authentication.AuthenticationService;
import com.jaldatro.veon.sdk.onboarding.OnboardingStateHolder;
import com.jaldatro.veon.sdk.onboarding.account.AccountRepository;
import com.jaldatro.veon.sdk.onboarding.password.PasswordApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ConsentsPresenterFactory implements Factory<ConsentsPresenter> {
  /**
   * Fields mirror the constructor parameters one to one, and createPresenter reads them in this
   * order to match the ConsentsPresenter constructor.
   */
  private final Provider<ConsentsSource> presenterProvider;

  private final Provider<AccountRepository> accountProvider;

  private final Provider<IdentityService> identityProvider;

  private final Provider<AuthenticationService> authenticationProvider;

  private final Provider<AssociationService> associationProvider;

  private final Provider<IdentityRepository> userProvider;

  private final Provider<PasswordApi> passwordApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<OnboardingStateHolder> onboardingProvider;

  public ConsentsPresenterFactory(
      Provider<ConsentsSource> presenterProvider,
      Provider<AccountRepository> accountProvider,
      Provider<IdentityService> identityProvider,
      Provider<AuthenticationService> authenticationProvider,
      Provider<AssociationService> associationProvider,
      Provider<IdentityRepository> userProvider,
      Provider<PasswordApi> passwordApiProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<OnboardingStateHolder> onboardingProvider) {
    // Each null check is a Java assert, so it runs only when the JVM has assertions enabled.
    // Otherwise a null provider is stored and throws NullPointerException at the first get.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert associationProvider != null;
    this.associationProvider = associationProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
    assert passwordApiProvider != null;
    this.passwordApiProvider = passwordApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert onboardingProvider != null;
    this.onboardingProvider = onboardingProvider;
  }

  @Override
  public ConsentsPresenter get() {
    // Every call builds a new presenter.
    return createPresenter();
  }

  /**
   * Calls each provider once per presenter, in parameter order.
   */
  public ConsentsPresenter createPresenter() {
    return new ConsentsPresenter(
        presenterProvider.get(),
        accountProvider.get(),
        identityProvider.get(),
        authenticationProvider.get(),
        associationProvider.get(),
        userProvider.get(),
        passwordApiProvider.get(),
        schedulerProvider.get(),
        onboardingProvider.get());
  }

  /**
   * Static entry point, equivalent to calling the constructor with the same nine providers.
   */
  public static Factory<ConsentsPresenter> create(
      Provider<ConsentsSource> presenterProvider,
      Provider<AccountRepository> accountProvider,
      Provider<IdentityService> identityProvider,
      Provider<AuthenticationService> authenticationProvider,
      Provider<AssociationService> associationProvider,
      Provider<IdentityRepository> userProvider,
      Provider<PasswordApi> passwordApiProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<OnboardingStateHolder> onboardingProvider) {
    return new ConsentsPresenterFactory(
        presenterProvider,
        accountProvider,
        identityProvider,
        authenticationProvider,
        associationProvider,
        userProvider,
        passwordApiProvider,
        schedulerProvider,
        onboardingProvider);
  }
}
