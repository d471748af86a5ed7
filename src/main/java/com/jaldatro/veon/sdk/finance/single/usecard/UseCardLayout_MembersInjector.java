/*
 * Gives a UseCardLayout its UseCreditCardPresenter by calling get() on a provider and assigning
 * the result to mCardPresenter. This goes either through injectMembers, which uses the provider
 * captured at construction and rejects a null layout, or through the static injectMCardPresenter,
 * which takes the provider as an argument.
 */
package com.jaldatro.veon.sdk.finance.single.usecard;

import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.use.UseCreditCardPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UseCardLayout_MembersInjector implements MembersInjector<UseCardLayout> {
  private final Provider<UseCreditCardPresenter> mCardPresenterProvider;

  public UseCardLayout_MembersInjector(
      Provider<UseCreditCardPresenter> mCardPresenterProvider) {
    assert mCardPresenterProvider != null;
    this.mCardPresenterProvider = mCardPresenterProvider;
  }

  public static MembersInjector<UseCardLayout> create(
      Provider<UseCreditCardPresenter> mCardPresenterProvider) {
    return new UseCardLayout_MembersInjector(mCardPresenterProvider);
  }

  @Override
  public void injectMembers(UseCardLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so injecting twice can replace the presenter already
    // held.
    instance.mCardPresenter = mCardPresenterProvider.get();
  }

  public static void injectMCardPresenter(
      UseCardLayout instance, Provider<UseCreditCardPresenter> mCardPresenterProvider) {
    instance.mCardPresenter = mCardPresenterProvider.get();
  }
}
