/*
 * Produces an AssociationService by fetching an AssociationApi, a Scheduler and an
 * IdentityRepository and passing them to OnboardingModule.createAssociationService, which returns
 * a new AssociationServiceImpl. Nothing is cached here, so each get() yields a distinct service.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.identity.association.AssociationApi;
import com.solvarel.identity.association.AssociationService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import rx.Scheduler;

public final class AssociationServiceFactory implements Factory<AssociationService> {
  private final Provider<AssociationApi> associationApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<IdentityRepository> identityProvider;

  public AssociationServiceFactory(
      Provider<AssociationApi> associationApiProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<IdentityRepository> identityProvider) {
    // The asserts reject null providers only when assertions are enabled; a null that gets through
    // shows up as a NullPointerException inside get().
    assert associationApiProvider != null;
    this.associationApiProvider = associationApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
  }

  @Override
  public AssociationService get() {
    // The arguments follow the module method's order of api, scheduler, identity, which differs
    // from AccountFactory's identity-before-scheduler order. Any reordering here has to match
    // createAssociationService.
    return Preconditions.checkNotNull(
        OnboardingModule.createAssociationService(
            associationApiProvider.get(), schedulerProvider.get(), identityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AssociationService> create(
      Provider<AssociationApi> associationApiProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<IdentityRepository> identityProvider) {
    return new AssociationServiceFactory(associationApiProvider, schedulerProvider, identityProvider);
  }
}
