/*
 * Fills the three injectable fields of a CombinedContactsLayout that already exists, following
 * Dagger's MembersInjector contract. Each field gets a fresh get() from its Provider, so the
 * layout receives whatever scope those providers apply. The static create method only wraps the
 * constructor.
 */
package com.solvarel.home.contacts;

import com.solvarel.home.contacts.businesslogic.ContactsPresenter;
import com.solvarel.navigation.CallbackRegistry;
import com.solvarel.notifications.NotificationCounter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CombinedContactsLayoutInjector implements MembersInjector<CombinedContactsLayout> {
  private final Provider<ContactsPresenter> interactorProvider;

  private final Provider<CallbackRegistry> settingsProvider;

  private final Provider<NotificationCounter> featureProvider;

  /**
   * The asserts are checked only when the JVM runs with assertions enabled; otherwise a null
   * provider is stored and fails later, in injectMembers.
   */
  public CombinedContactsLayoutInjector(
      Provider<ContactsPresenter> interactorProvider,
      Provider<CallbackRegistry> settingsProvider,
      Provider<NotificationCounter> featureProvider) {  
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert featureProvider != null;
    this.featureProvider = featureProvider;
  }

  @Override
  public void injectMembers(CombinedContactsLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order, so a provider that throws leaves the later fields as they
    // were.
    instance.presenter = interactorProvider.get();
    instance.navigationHolder = settingsProvider.get();
    instance.notificationBlocker = featureProvider.get();
  }

  public static MembersInjector<CombinedContactsLayout> create(
      Provider<ContactsPresenter> interactorProvider,
      Provider<CallbackRegistry> settingsProvider,
      Provider<NotificationCounter> featureProvider) {  
    return new CombinedContactsLayoutInjector(interactorProvider, settingsProvider, featureProvider);
  }
}
