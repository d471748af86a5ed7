/*
 * Dagger factory with no provider dependencies that supplies a KeyStore2 from
 * AppModule.provideRepositories(), passing the result through Preconditions.checkNotNull on every
 * get(); the module is the only state it holds.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.solvarel.repositories.KeyStore2;

import dagger.internal.Factory;
import com.solvarel.common.Preconditions;

public final class RepositoryFactory implements Factory<KeyStore2> {
  private final AppModule module;

  public RepositoryFactory(AppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public KeyStore2 get() {  
    return provideRepository();
  }

  public KeyStore2 provideRepository() {  
    return Preconditions.checkNotNull(
            module.provideRepositories(), "Cannot return null from a non-@Nullable @Provides method");  }

  public static Factory<KeyStore2> create(AppModule module) {  
    return new RepositoryFactory(module);
  }
}
