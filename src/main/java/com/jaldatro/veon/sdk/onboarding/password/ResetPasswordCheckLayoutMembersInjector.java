/*
 * Sets the presenter field of a ResetPasswordCheckLayout from the held Provider, getting a new
 * value on each injection; injectMembers delegates to injectLayout.
 */
package com.jaldatro.veon.sdk.onboarding.password;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ResetPasswordCheckLayoutMembersInjector implements MembersInjector<ResetPasswordCheckLayout> {
  private final Provider<ResetPasswordCheckPresenter> resetPasswordCheckPresenterProvider;

  public ResetPasswordCheckLayoutMembersInjector(Provider<ResetPasswordCheckPresenter> resetPasswordCheckPresenterProvider) {
    // The assert is skipped when JVM assertions are off, so a null provider then surfaces as a
    // NullPointerException inside injectLayout.
    assert resetPasswordCheckPresenterProvider != null;
    this.resetPasswordCheckPresenterProvider = resetPasswordCheckPresenterProvider;
  }

  @Override
  public void injectMembers(ResetPasswordCheckLayout instance) {
    injectLayout(instance);
  }

  public static MembersInjector<ResetPasswordCheckLayout> create(Provider<ResetPasswordCheckPresenter> resetPasswordCheckPresenterProvider) {
    return new ResetPasswordCheckLayoutMembersInjector(resetPasswordCheckPresenterProvider);
  }

  public void injectLayout(ResetPasswordCheckLayout instance) {
    // A null target is rejected before the provider is asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = resetPasswordCheckPresenterProvider.get();
  }
}
