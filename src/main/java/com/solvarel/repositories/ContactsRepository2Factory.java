/*
 * Supplies Dagger with ContactsRepository2 objects. Each get() call reads the stored Context
 * provider and builds a new repository from that one value. create only wraps the constructor.
 */
package com.solvarel.repositories;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContactsRepository2Factory implements Factory<ContactsRepository2> {
  private final Provider<Context> contextProvider;

  public ContactsRepository2Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactsRepository2 get() {
    return new ContactsRepository2(contextProvider.get());
  }

  public static Factory<ContactsRepository2> create(Provider<Context> contextProvider) {
    return new ContactsRepository2Factory(contextProvider);
  }
}
