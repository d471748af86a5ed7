/*
 * Supplies ContactsService for injection from SpotlightModule.provideContactsService, which
 * returns the module's single stored instance each time; a null result raises a
 * NullPointerException.
 */
package com.solvarel.spotlight;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SpotlightModule_ProvideContactsServiceFactory implements Factory<ContactsService> {
  private final SpotlightModule module;

  public SpotlightModule_ProvideContactsServiceFactory(SpotlightModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ContactsService get() {  
    return Preconditions.checkNotNull(
        module.provideContactsService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContactsService> create(SpotlightModule module) {  
    return new SpotlightModule_ProvideContactsServiceFactory(module);
  }
}
