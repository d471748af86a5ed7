/*
 * Fills the one injected field of CreateAutoTopUpSuccessLayout, mProvider, from a Dagger Provider.
 * The create factory wraps a Provider in this injector. Both injectMembers and the static
 * injectMProvider call get() at the moment of injection, so each layout receives whatever instance
 * the Provider hands out then.
 */
package com.jaldatro.veon.sdk.finance.auto.create.success;

import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateAutoTopUpSuccessLayout_MembersInjector
    implements MembersInjector<CreateAutoTopUpSuccessLayout> {
  private final Provider<AutoTransactionDataProvider> mProvider;

  public CreateAutoTopUpSuccessLayout_MembersInjector(
      Provider<AutoTransactionDataProvider> mProvider) {
    // The assert only checks anything when Java assertions are enabled at runtime.
    assert mProvider != null;
    this.mProvider = mProvider;
  }

  public static MembersInjector<CreateAutoTopUpSuccessLayout> create(
      Provider<AutoTransactionDataProvider> mProvider) {
    return new CreateAutoTopUpSuccessLayout_MembersInjector(mProvider);
  }

  @Override
  public void injectMembers(CreateAutoTopUpSuccessLayout instance) {
    // A null layout fails at once with a clear message instead of a bare field access.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mProvider = mProvider.get();
  }

  public static void injectMProvider(
      CreateAutoTopUpSuccessLayout instance, Provider<AutoTransactionDataProvider> mProvider) {
    instance.mProvider = mProvider.get();
  }
}
