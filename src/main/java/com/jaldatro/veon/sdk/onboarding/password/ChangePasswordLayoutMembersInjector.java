/*
 * Injects a ChangePasswordPresenter into the presenter field of a ChangePasswordLayout, taking a
 * fresh value from the held Provider on each injection; injectMembers and injectLayout do the same
 * work.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ChangePasswordLayoutMembersInjector implements MembersInjector<ChangePasswordLayout> {
  private final Provider<ChangePasswordPresenter> changePasswordPresenterProvider;

  public ChangePasswordLayoutMembersInjector(Provider<ChangePasswordPresenter> changePasswordPresenterProvider) {
    // The assert only runs when JVM assertions are enabled, so otherwise a null provider is stored
    // and fails with a NullPointerException at injection.
    assert changePasswordPresenterProvider != null;
    this.changePasswordPresenterProvider = changePasswordPresenterProvider;
  }

  @Override
  public void injectMembers(ChangePasswordLayout instance) {
    injectLayout(instance);
  }

  public static MembersInjector<ChangePasswordLayout> create(Provider<ChangePasswordPresenter> changePasswordPresenterProvider) {
    return new ChangePasswordLayoutMembersInjector(changePasswordPresenterProvider);
  }

  public void injectLayout(ChangePasswordLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = changePasswordPresenterProvider.get();
  }
}
