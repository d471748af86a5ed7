/*
 * Sets MpinVerificationAlert's transaction data provider from a javax.inject Provider. The
 * provider is stored once, and each injection asks it for an instance with get, so whether alerts
 * share one instance depends on how that provider is bound.
 */
package com.jaldatro.veon.sdk.finance.verification.mpin;

import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MpinVerificationAlert_MembersInjector implements MembersInjector<MpinVerificationAlert> {
  private final Provider<SingleTransactionDataProvider> mSingleTransactionDataProvider;

  public MpinVerificationAlert_MembersInjector(
      Provider<SingleTransactionDataProvider> mSingleTransactionDataProvider) {
    // Java assertions run only when enabled, so a null provider can pass here and fail later at
    // get.
    assert mSingleTransactionDataProvider != null;
    this.mSingleTransactionDataProvider = mSingleTransactionDataProvider;
  }

  public static MembersInjector<MpinVerificationAlert> create(
      Provider<SingleTransactionDataProvider> mSingleTransactionDataProvider) {
    return new MpinVerificationAlert_MembersInjector(mSingleTransactionDataProvider);
  }

  @Override
  public void injectMembers(MpinVerificationAlert instance) {
    // Rejects a null target with an explicit message before the provider is asked for an instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSingleTransactionDataProvider = mSingleTransactionDataProvider.get();
  }

  /**
   * Makes the same assignment for a given instance and provider, without the null check on the
   * instance.
   */
  public static void injectMSingleTransactionDataProvider(MpinVerificationAlert instance,
      Provider<SingleTransactionDataProvider> mSingleTransactionDataProvider) {
    instance.mSingleTransactionDataProvider = mSingleTransactionDataProvider.get();
  }
}
