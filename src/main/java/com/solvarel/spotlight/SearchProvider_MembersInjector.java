/*
 * Sets SearchProvider's contactsService field from a provider, with one get per injectMembers
 * call; a null target raises a NullPointerException.
 */
package com.solvarel.spotlight;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SearchProvider_MembersInjector implements MembersInjector<SearchProvider> {
  private final Provider<ContactsService> contactsServiceProvider;

  public SearchProvider_MembersInjector(Provider<ContactsService> contactsServiceProvider) {  
    assert contactsServiceProvider != null;
    this.contactsServiceProvider = contactsServiceProvider;
  }

  @Override
  public void injectMembers(SearchProvider instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This direct write to the volatile field is what the null check in ensureContactsService
    // later sees, which ends further injection.
    instance.contactsService = contactsServiceProvider.get();
  }

  public static MembersInjector<SearchProvider> create(Provider<ContactsService> contactsServiceProvider) {  
    return new SearchProvider_MembersInjector(contactsServiceProvider);
  }
}
