/*
 * Dagger Factory for ContactsRouterImpl. It constructs the router from a CallbackRegistry and an
 * Android Context, then runs the MembersInjector on it, so any injected fields are set before the
 * router is returned. Each get creates a new router.
 */
package com.solvarel.home.contacts.businesslogic;

import android.content.Context;

import com.solvarel.navigation.CallbackRegistry;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ContactsNotifierFactory implements Factory<ContactsRouterImpl> {
  private final MembersInjector<ContactsRouterImpl> membersInjector;
  private final Provider<CallbackRegistry> settingsProvider;
  private final Provider<Context> contextProvider;

  public ContactsNotifierFactory(
      MembersInjector<ContactsRouterImpl> membersInjector,
      Provider<CallbackRegistry> settingsProvider,
      Provider<Context> contextProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactsRouterImpl get() {  
    // Both providers are read before construction, CallbackRegistry first. Field injection runs
    // only after the constructor returns, so the constructor cannot rely on injected fields.
    return MembersInjectors.injectMembers(membersInjector, new ContactsRouterImpl(settingsProvider.get(), contextProvider.get()));
  }

  public static Factory<ContactsRouterImpl> createFactory(
      MembersInjector<ContactsRouterImpl> membersInjector,
      Provider<CallbackRegistry> settingsProvider,
      Provider<Context> contextProvider) {  
    return new ContactsNotifierFactory(membersInjector, settingsProvider, contextProvider);
  }
}
