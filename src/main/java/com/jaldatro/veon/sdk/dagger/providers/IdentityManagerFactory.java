/*
 * Dagger factory that turns a KeyValueStore and a Scheduler into an IdentityRepository through
 * AppModule.provideIdentityManager. get() delegates to provideIdentityManager, which fetches both
 * dependencies, calls the module and passes its result through Preconditions.checkNotNull, and no
 * state is kept between calls beyond the three final references.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.common.store.KeyValueStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;
import rx.Scheduler;

public final class IdentityManagerFactory implements Factory<IdentityRepository> {
  private final AppModule module;

  private final Provider<KeyValueStore> dataStoreProvider;

  private final Provider<Scheduler> schedulerProvider;

  public IdentityManagerFactory(AppModule module, Provider<KeyValueStore> dataStoreProvider, Provider<Scheduler> schedulerProvider) {  
    // Assertions are off unless the runtime enables them, so a null here is normally stored and
    // only fails as a NullPointerException when get() runs.
    assert module != null;
    this.module = module;
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public IdentityRepository get() {  
    return provideIdentityManager();
  }

  /**
   * The key-value store is fetched before the Scheduler provider, and both are fetched again on every
   * call.
   */
  public IdentityRepository provideIdentityManager() {  
    return Preconditions.checkNotNull(
            module.provideIdentityManager(dataStoreProvider.get(), schedulerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<IdentityRepository> create(AppModule module, Provider<KeyValueStore> dataStoreProvider, Provider<Scheduler> schedulerProvider) {  
    return new IdentityManagerFactory(module, dataStoreProvider, schedulerProvider);
  }
}
