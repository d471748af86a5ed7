/*
 * Supplies TokenStorage by passing a KeyValueStore and an RxJava 2 Scheduler to
 * AppModule.provideIdentityAuth. The factory holds the module and both providers and rebuilds the
 * value on each get call.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.solvarel.identity.session.TokenStorage;
import com.jaldatro.common.store.KeyValueStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class IdentityCredentialsProvidesFactory implements Factory<TokenStorage> {
  private final AppModule module;
  private final Provider<KeyValueStore> storeProvider;
  /**
   * This is io.reactivex.Scheduler, the RxJava 2 type, so a binding for the rx.Scheduler used by
   * VeonOutRepositoryProvidesFactory does not satisfy it.
   */
  private final Provider<Scheduler> schedulerProvider;

  public IdentityCredentialsProvidesFactory(
      AppModule module, Provider<KeyValueStore> storeProvider, Provider<Scheduler> schedulerProvider) {
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TokenStorage get() {
    return provideIdentityCredentials();
  }

  /**
   * Resolves the store before the scheduler and then delegates. A null TokenStorage from the
   * module throws NullPointerException rather than reaching injection sites.
   */
  public TokenStorage provideIdentityCredentials() {
    return Preconditions.checkNotNull(
        module.provideIdentityAuth(storeProvider.get(), schedulerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TokenStorage> create(
      AppModule module, Provider<KeyValueStore> storeProvider, Provider<Scheduler> schedulerProvider) {
    return new IdentityCredentialsProvidesFactory(module, storeProvider, schedulerProvider);
  }
}
