/*
 * Supplies AutoTopUpStrategySubscriptionsLayout with its AutoTransactionDataProvider by asking a
 * Provider at the moment injection runs. injectMembers rejects a null instance with
 * NullPointerException. The static injector skips that check and writes the field directly. Each
 * call asks the Provider again, so whether instances are shared depends on how the Provider is
 * bound.
 */
package com.jaldatro.veon.sdk.finance.auto.subscriptions;

import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoTopUpStrategySubscriptionsLayout_MembersInjector implements MembersInjector<AutoTopUpStrategySubscriptionsLayout> {
  private final Provider<AutoTransactionDataProvider> mAutoTransactionDataProvider;

  public AutoTopUpStrategySubscriptionsLayout_MembersInjector(Provider<AutoTransactionDataProvider> mAutoTransactionDataProvider) {
    // The assert runs only when assertions are enabled. Otherwise a null Provider fails later,
    // inside injectMembers.
    assert mAutoTransactionDataProvider != null;
    this.mAutoTransactionDataProvider = mAutoTransactionDataProvider;
  }

  public static MembersInjector<AutoTopUpStrategySubscriptionsLayout> create(Provider<AutoTransactionDataProvider> mAutoTransactionDataProvider) {
      return new AutoTopUpStrategySubscriptionsLayout_MembersInjector(mAutoTransactionDataProvider);
  }

  @Override
  public void injectMembers(AutoTopUpStrategySubscriptionsLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAutoTransactionDataProvider = mAutoTransactionDataProvider.get();
  }

  public static void injectMAutoTransactionDataProvider(AutoTopUpStrategySubscriptionsLayout instance, Provider<AutoTransactionDataProvider> mAutoTransactionDataProvider) {
    instance.mAutoTransactionDataProvider = mAutoTransactionDataProvider.get();
  }
}
