/*
 * Sets AppIndexingUpdateService's package-private indexer field from a provider, with one get per
 * injectMembers call; a null target raises a NullPointerException.
 */
package com.solvarel.spotlight;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class AppIndexingUpdateService_MembersInjector implements MembersInjector<AppIndexingUpdateService> {
  private final Provider<AppIndexer> indexerProvider;

  public AppIndexingUpdateService_MembersInjector(Provider<AppIndexer> indexerProvider) {  
    assert indexerProvider != null;
    this.indexerProvider = indexerProvider;
  }

  @Override
  public void injectMembers(AppIndexingUpdateService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This writes the field directly, so the field has to stay non-private and in this package.
    instance.indexer = indexerProvider.get();
  }

  public static MembersInjector<AppIndexingUpdateService> create(Provider<AppIndexer> indexerProvider) {  
    return new AppIndexingUpdateService_MembersInjector(indexerProvider);
  }
}
