/*
 * Builds a ContactsPresenter in two steps. First it constructs the presenter with a
 * ContactsFeatureProcessor from its provider, then it runs field injection through the supplied
 * MembersInjector. The presenter is fully wired before any caller sees it.
 */
package com.solvarel.home.contacts.businesslogic;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ContactsManagerFactory implements Factory<ContactsPresenter> {
  private final MembersInjector<ContactsPresenter> membersInjector;
  private final Provider<ContactsFeatureProcessor> interactorProvider;

  public ContactsManagerFactory(
      MembersInjector<ContactsPresenter> membersInjector,
      Provider<ContactsFeatureProcessor> interactorProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ContactsPresenter get() {  
    // MembersInjectors.injectMembers runs the injector on the new presenter and returns that same
    // instance, so each get yields a new, injected presenter.
    return MembersInjectors.injectMembers(membersInjector, new ContactsPresenter(interactorProvider.get()));
  }

  public static Factory<ContactsPresenter> createFactory(
      MembersInjector<ContactsPresenter> membersInjector,
      Provider<ContactsFeatureProcessor> interactorProvider) {  
    return new ContactsManagerFactory(membersInjector, interactorProvider);
  }
}
