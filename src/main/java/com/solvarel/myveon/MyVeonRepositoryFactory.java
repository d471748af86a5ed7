/*
 * Creates a WelcomeTourRepositoryImpl from a Context and an IdentityRepository, both taken from
 * their providers only when get() runs, not at construction.
 */
package com.solvarel.myveon;

import android.content.Context;

import com.solvarel.identity.IdentityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyVeonRepositoryFactory implements Factory<WelcomeTourRepositoryImpl> {
  private final Provider<Context> contextProvider;
  private final Provider<IdentityRepository> identityProvider;

  @SuppressWarnings("unchecked")
  public MyVeonRepositoryFactory(Provider<Context> contextProvider, Provider<IdentityRepository> identityProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
  }

  /**
   * Arguments go in context-then-identity order; a new repository is made per call, so any state
   * it keeps is not shared between calls.
   */
  @Override
  public WelcomeTourRepositoryImpl get() {
    return new WelcomeTourRepositoryImpl(contextProvider.get(), identityProvider.get());
  }

  public static Factory<WelcomeTourRepositoryImpl> create(Provider<Context> contextProvider, Provider<IdentityRepository> identityProvider){
    return new MyVeonRepositoryFactory(contextProvider, identityProvider);
  }

}
