/*
 * Supplies an AppIndexer for injection; each get calls SpotlightModule.provideIndexer, which
 * builds a new ContactsIndexer, and a null result raises a NullPointerException.
 */
package com.solvarel.spotlight;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpotlightModule_ProvideIndexerFactory implements Factory<AppIndexer> {
  private final SpotlightModule module;

  public SpotlightModule_ProvideIndexerFactory(SpotlightModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public AppIndexer get() {  
    return Preconditions.checkNotNull(
        module.provideIndexer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppIndexer> create(SpotlightModule module) {  
    return new SpotlightModule_ProvideIndexerFactory(module);
  }
}
