/*
 * Fills SingleTopUpSuccessLayout's package-visible mProvider field from a Dagger Provider. The
 * component calls it through inject(this) in the layout's buildLayout.
 */
package com.jaldatro.veon.sdk.finance.single.success;

import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleTopUpSuccessLayout_MembersInjector implements MembersInjector<SingleTopUpSuccessLayout> {
  private final Provider<SingleTransactionDataProvider> mProvider;

  public SingleTopUpSuccessLayout_MembersInjector(Provider<SingleTransactionDataProvider> mProvider) {  
    // The assert only runs when JVM assertions are enabled; otherwise a null provider fails later,
    // at injectMembers.
    assert mProvider != null;
    this.mProvider = mProvider;
  }

  @Override
  public void injectMembers(SingleTopUpSuccessLayout instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() is called on each injection. Whether that returns a shared instance depends on
    // the provider's scope.
    instance.mProvider = mProvider.get();
  }

  public static MembersInjector<SingleTopUpSuccessLayout> create(Provider<SingleTransactionDataProvider> mProvider) {  
      return new SingleTopUpSuccessLayout_MembersInjector(mProvider);
  }

  /**
   * Performs the same assignment as injectMembers, but without the null check on the instance.
   */
  public static void injectMProvider(SingleTopUpSuccessLayout instance, Provider<SingleTransactionDataProvider> mProvider) {
    instance.mProvider = mProvider.get();
  }
}
