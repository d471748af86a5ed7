/*
 * Supplies a VeonOutRepository from AppModule.provideVeonOutState with no injected inputs.
 * VeonOutRepositoryProvidesFactory takes this type as its second dependency.
 */
package com.jaldatro.veon.sdk.dagger.providers;

import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.VeonOutRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VeonOutConfigProvidesFactory implements Factory<VeonOutRepository> {
  private final AppModule module;
  public VeonOutConfigProvidesFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public VeonOutRepository get() {
    return provideVeonOutConfig();
  }

  /**
   * Despite the name, the value is a VeonOutRepository. A null return throws NullPointerException.
   */
  public VeonOutRepository provideVeonOutConfig() {
    return Preconditions.checkNotNull(
        module.provideVeonOutState(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VeonOutRepository> create(
      AppModule module) {
    return new VeonOutConfigProvidesFactory(module);
  }
}
