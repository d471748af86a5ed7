/*
 * Dagger members injector that sets a PasswordEntryLayout's presenter field from a provider.
 */
package com.jaldatro.veon.sdk.widget.password;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordEntryLayout_MembersInjector implements MembersInjector<PasswordEntryLayout> {
  private final Provider<PasswordEntryPresenter> presenterProvider;

  public PasswordEntryLayout_MembersInjector(Provider<PasswordEntryPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PasswordEntryLayout instance) {  
    // Refuses a null layout with a NullPointerException before it touches any field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every call, so each layout gets whatever instance it supplies; with
    // an unscoped binding that is a new presenter per layout.
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static entry point that wraps the provider in a new injector.
   */
  public static MembersInjector<PasswordEntryLayout> create(Provider<PasswordEntryPresenter> presenterProvider) {  
      return new PasswordEntryLayout_MembersInjector(presenterProvider);
  }
}
