/*
 * Builds an AssociationStatePresenter from an AssociationService provider and an
 * AssociationStateRepository provider. No instance is cached here: every get() asks both providers
 * and constructs a new presenter.
 */
package com.jaldatro.veon.sdk.onboarding.association;

import com.solvarel.identity.association.AssociationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssociationStatePresenter_Factory implements Factory<AssociationStatePresenter> {
  private final Provider<AssociationService> serviceProvider;
  private final Provider<AssociationStateRepository> repositoryProvider;

  public AssociationStatePresenter_Factory(Provider<AssociationService> serviceProvider, Provider<AssociationStateRepository> repositoryProvider) {  
    // Checked only when JVM assertions are enabled; otherwise a null provider fails on the first
    // get().
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;  
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AssociationStatePresenter get() {  
      return new AssociationStatePresenter(serviceProvider.get(), repositoryProvider.get());
  }

  public static Factory<AssociationStatePresenter> create(Provider<AssociationService> serviceProvider, Provider<AssociationStateRepository> repositoryProvider) {  
    // Static entry point equivalent to calling the constructor.
    return new AssociationStatePresenter_Factory(serviceProvider, repositoryProvider);
  }
}
