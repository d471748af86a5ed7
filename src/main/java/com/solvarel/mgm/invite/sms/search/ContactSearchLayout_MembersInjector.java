/*
 * Fills a ContactSearchLayout's fields from two providers, calling each provider once per
 * injection.
 */
package com.solvarel.mgm.invite.sms.search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactSearchLayout_MembersInjector implements MembersInjector<ContactSearchLayout> {
  private final Provider<ContactSearchSource> sourceProvider;

  private final Provider<ContactSearchAdapterFactory> adapterFactoryProvider;

  public ContactSearchLayout_MembersInjector(
      Provider<ContactSearchSource> sourceProvider, Provider<ContactSearchAdapterFactory> adapterFactoryProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // first fails when injectMembers calls get on it.
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;  
    assert adapterFactoryProvider != null;
    this.adapterFactoryProvider = adapterFactoryProvider;
  }

  public static MembersInjector<ContactSearchLayout> create(
      Provider<ContactSearchSource> sourceProvider, Provider<ContactSearchAdapterFactory> adapterFactoryProvider) {  
      return new ContactSearchLayout_MembersInjector(sourceProvider, adapterFactoryProvider);
  }

  /**
   * A null instance throws NullPointerException before either provider is queried; the search
   * source goes into mPresenter and the adapter factory into navigator, the field names the layout
   * declares.
   */
  @Override
  public void injectMembers(ContactSearchLayout instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = sourceProvider.get();
    instance.navigator = adapterFactoryProvider.get();
  }

}
