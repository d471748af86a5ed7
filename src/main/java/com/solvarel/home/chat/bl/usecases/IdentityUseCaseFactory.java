/*
 * Dagger factory that builds a new SyncConversationsUseCase from two providers, a Context and an
 * IdentityRepository. Both are resolved afresh on every get() call, so whether the repository is
 * shared depends on how its own binding is scoped.
 */
package com.solvarel.home.chat.bl.usecases;

import android.content.Context;

import com.solvarel.identity.IdentityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdentityUseCaseFactory implements Factory<SyncConversationsUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<IdentityRepository> identityProvider;

  public IdentityUseCaseFactory(
      Provider<Context> contextProvider, Provider<IdentityRepository> identityProvider) {
    // Both checks are asserts, active only when assertions are enabled; otherwise a null provider
    // is kept and fails at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert identityProvider != null;
    this.identityProvider = identityProvider;
  }

  @Override
  public SyncConversationsUseCase get() {
    // Arguments are positional: the Context first, then the IdentityRepository, matching the
    // constructor being called.
    return new SyncConversationsUseCase(contextProvider.get(), identityProvider.get());
  }

  public static Factory<SyncConversationsUseCase> create(
      Provider<Context> contextProvider, Provider<IdentityRepository> identityProvider) {
    return new IdentityUseCaseFactory(contextProvider, identityProvider);
  }
}
