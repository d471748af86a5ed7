/*
 * Builds an AuthenticationService from an AuthenticationApi, a TokenStorage, an AssociationService
 * and a Scheduler through OnboardingModule.createAuthenticationService. Each get() looks up all
 * four dependencies again and returns a new AuthenticationServiceImpl.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.solvarel.identity.association.AssociationService;
import com.solvarel.identity.authentication.AuthenticationApi;
import com.solvarel.identity.authentication.AuthenticationService;
import com.solvarel.identity.session.TokenStorage;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rx.Scheduler;

public final class AuthenticationServiceFactory implements Factory<AuthenticationService> {
  private final Provider<AuthenticationApi> authenticationApiProvider;

  /**
   * Holds the TokenStorage provider; its value becomes the second constructor argument of
   * AuthenticationServiceImpl.
   */
  private final Provider<TokenStorage> identityProvider;

  /**
   * The AssociationService is obtained again on every get(), so whether it is shared with other
   * consumers depends on the provider passed in, not on this class.
   */
  private final Provider<AssociationService> associationServiceProvider;

  private final Provider<Scheduler> schedulerProvider;

  public AuthenticationServiceFactory(
      Provider<AuthenticationApi> authenticationApiProvider,
      Provider<TokenStorage> identityProvider,
      Provider<AssociationService> associationServiceProvider,
      Provider<Scheduler> schedulerProvider) {
    assert authenticationApiProvider != null;
    this.authenticationApiProvider = authenticationApiProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
    assert associationServiceProvider != null;
    this.associationServiceProvider = associationServiceProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AuthenticationService get() {
    // The argument order of api, token storage, association service, scheduler must match
    // createAuthenticationService. A null result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        OnboardingModule.createAuthenticationService(
            authenticationApiProvider.get(),
            identityProvider.get(),
            associationServiceProvider.get(),
            schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthenticationService> create(
      Provider<AuthenticationApi> authenticationApiProvider,
      Provider<TokenStorage> identityProvider,
      Provider<AssociationService> associationServiceProvider,
      Provider<Scheduler> schedulerProvider) {
    return new AuthenticationServiceFactory(
        authenticationApiProvider, identityProvider, associationServiceProvider, schedulerProvider);
  }
}
