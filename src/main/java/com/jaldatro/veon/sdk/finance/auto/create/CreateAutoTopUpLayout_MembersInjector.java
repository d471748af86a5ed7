/*
 * Fills the layout's presenter and data provider fields from Dagger providers, calling get() on
 * each provider for every injection. create builds an injector from two providers, and the static
 * helpers each assign a single field.
 */
package com.jaldatro.veon.sdk.finance.auto.create;

import com.jaldatro.veon.sdk.finance.transactions.AutoTransactionPresenter;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateAutoTopUpLayout_MembersInjector
    implements MembersInjector<CreateAutoTopUpLayout> {
  private final Provider<AutoTransactionPresenter> mTransactionPresenterProvider;

  private final Provider<AutoTransactionDataProvider> mAutoTransactionDataProvider;

  public CreateAutoTopUpLayout_MembersInjector(
      Provider<AutoTransactionPresenter> mTransactionPresenterProvider,
      Provider<AutoTransactionDataProvider> mAutoTransactionDataProvider) {
    // assert checks only when assertions are enabled; otherwise a null provider surfaces as a
    // NullPointerException at the first injection.
    assert mTransactionPresenterProvider != null;
    this.mTransactionPresenterProvider = mTransactionPresenterProvider;
    assert mAutoTransactionDataProvider != null;
    this.mAutoTransactionDataProvider = mAutoTransactionDataProvider;
  }

  public static MembersInjector<CreateAutoTopUpLayout> create(
      Provider<AutoTransactionPresenter> mTransactionPresenterProvider,
      Provider<AutoTransactionDataProvider> mAutoTransactionDataProvider) {
    return new CreateAutoTopUpLayout_MembersInjector(
        mTransactionPresenterProvider, mAutoTransactionDataProvider);
  }

  @Override
  public void injectMembers(CreateAutoTopUpLayout instance) {
    // A null target fails at once with a message, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mTransactionPresenter = mTransactionPresenterProvider.get();
    instance.mAutoTransactionDataProvider = mAutoTransactionDataProvider.get();
  }

  /**
   * Sets only the presenter, taking a value from the provider passed in rather than from one held
   * by an injector instance.
   */
  public static void injectMTransactionPresenter(
      CreateAutoTopUpLayout instance, Provider<AutoTransactionPresenter> mTransactionPresenterProvider) {
    instance.mTransactionPresenter = mTransactionPresenterProvider.get();
  }

  public static void injectMAutoTransactionDataProvider(
      CreateAutoTopUpLayout instance, Provider<AutoTransactionDataProvider> mAutoTransactionDataProvider) {
    instance.mAutoTransactionDataProvider = mAutoTransactionDataProvider.get();
  }
}
