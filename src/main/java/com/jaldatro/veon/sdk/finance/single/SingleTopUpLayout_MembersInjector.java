/*
 * Fills six fields of a SingleTopUpLayout from javax.inject Providers for Dagger's MembersInjector
 * contract. create or the constructor stores the providers, and injectMembers later calls get() on
 * each provider and assigns the result to the matching field. The static inject methods set one
 * field each from a given provider, without going through an injector instance.
 */
package com.jaldatro.veon.sdk.finance.single;

import com.solvarel.identity.IdentityRepository;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStorageAfterPaymentPresenter;
import com.jaldatro.veon.sdk.finance.psp.transaction.SingleTransactionPresenter;
import com.jaldatro.veon.sdk.finance.single.threedsecure.SingleTopUpThreeDSecureStateRepository;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureStateRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleTopUpLayout_MembersInjector
    implements MembersInjector<SingleTopUpLayout> {
  /**
   * Providers are kept, not values, so get() runs again at each injection. Whether two layouts
   * share an instance depends on how each provider is scoped.
   */
  private final Provider<IdentityRepository> mIdentityRepositoryProvider;

  private final Provider<SingleTopUpThreeDSecureStateRepository> mSingleTopUpThreeDSecureStateRepositoryProvider;

  private final Provider<ThreeDSecureStateRepository> mThreeDSecureStateRepositoryProvider;

  private final Provider<SingleTransactionPresenter> mTopUpSingleTransactionPresenterProvider;

  private final Provider<CreditCardStorageAfterPaymentPresenter> mCreditCardStorageAfterPaymentPresenterProvider;

  private final Provider<SingleTransactionDataProvider> mSingleTransactionDataProvider;

  public SingleTopUpLayout_MembersInjector(
      Provider<IdentityRepository> mIdentityRepositoryProvider,
      Provider<SingleTopUpThreeDSecureStateRepository> mSingleTopUpThreeDSecureStateRepositoryProvider,
      Provider<ThreeDSecureStateRepository> mThreeDSecureStateRepositoryProvider,
      Provider<SingleTransactionPresenter> mTopUpSingleTransactionPresenterProvider,
      Provider<CreditCardStorageAfterPaymentPresenter> mCreditCardStorageAfterPaymentPresenterProvider,
      Provider<SingleTransactionDataProvider> mSingleTransactionDataProvider) {
    // These asserts only run when Java assertions are enabled. Otherwise a null provider is stored
    // and fails with a NullPointerException at injection time.
    assert mIdentityRepositoryProvider != null;
    this.mIdentityRepositoryProvider = mIdentityRepositoryProvider;
    assert mSingleTopUpThreeDSecureStateRepositoryProvider != null;
    this.mSingleTopUpThreeDSecureStateRepositoryProvider = mSingleTopUpThreeDSecureStateRepositoryProvider;
    assert mThreeDSecureStateRepositoryProvider != null;
    this.mThreeDSecureStateRepositoryProvider = mThreeDSecureStateRepositoryProvider;
    assert mTopUpSingleTransactionPresenterProvider != null;
    this.mTopUpSingleTransactionPresenterProvider = mTopUpSingleTransactionPresenterProvider;
    assert mCreditCardStorageAfterPaymentPresenterProvider != null;
    this.mCreditCardStorageAfterPaymentPresenterProvider = mCreditCardStorageAfterPaymentPresenterProvider;
    assert mSingleTransactionDataProvider != null;
    this.mSingleTransactionDataProvider = mSingleTransactionDataProvider;
  }

  /**
   * Static factory that returns the same thing as the constructor, with the providers in the same
   * order.
   */
  public static MembersInjector<SingleTopUpLayout> create(
      Provider<IdentityRepository> mIdentityRepositoryProvider,
      Provider<SingleTopUpThreeDSecureStateRepository> mSingleTopUpThreeDSecureStateRepositoryProvider,
      Provider<ThreeDSecureStateRepository> mThreeDSecureStateRepositoryProvider,
      Provider<SingleTransactionPresenter> mTopUpSingleTransactionPresenterProvider,
      Provider<CreditCardStorageAfterPaymentPresenter> mCreditCardStorageAfterPaymentPresenterProvider,
      Provider<SingleTransactionDataProvider> mSingleTransactionDataProvider) {
    return new SingleTopUpLayout_MembersInjector(mIdentityRepositoryProvider, mSingleTopUpThreeDSecureStateRepositoryProvider, mThreeDSecureStateRepositoryProvider, mTopUpSingleTransactionPresenterProvider, mCreditCardStorageAfterPaymentPresenterProvider, mSingleTransactionDataProvider);
  }

  @Override
  public void injectMembers(SingleTopUpLayout instance) {
    // A null instance is rejected before any provider is called, so no dependency is created for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order, so if one provider's get() throws, the fields before it stay
    // assigned and the rest keep their old values.
    instance.mIdentityRepository = mIdentityRepositoryProvider.get();
    instance.mSingleTopUpThreeDSecureStateRepository = mSingleTopUpThreeDSecureStateRepositoryProvider.get();
    instance.mThreeDSecureStateRepository = mThreeDSecureStateRepositoryProvider.get();
    instance.mTopUpSingleTransactionPresenter = mTopUpSingleTransactionPresenterProvider.get();
    instance.mCreditCardStorageAfterPaymentPresenter = mCreditCardStorageAfterPaymentPresenterProvider.get();
    instance.mSingleTransactionDataProvider = mSingleTransactionDataProvider.get();
  }

  /**
   * The per-field static methods below each call the given provider once and set only their own
   * field.
   */
  public static void injectMIdentityRepository(SingleTopUpLayout instance,
      Provider<IdentityRepository> mIdentityRepositoryProvider) {
    instance.mIdentityRepository = mIdentityRepositoryProvider.get();
  }

  public static void injectMSingleTopUpThreeDSecureStateRepository(SingleTopUpLayout instance,
      Provider<SingleTopUpThreeDSecureStateRepository> mSingleTopUpThreeDSecureStateRepositoryProvider) {
    instance.mSingleTopUpThreeDSecureStateRepository = mSingleTopUpThreeDSecureStateRepositoryProvider.get();
  }

  public static void injectMThreeDSecureStateRepository(SingleTopUpLayout instance,
      Provider<ThreeDSecureStateRepository> mThreeDSecureStateRepositoryProvider) {
    instance.mThreeDSecureStateRepository = mThreeDSecureStateRepositoryProvider.get();
  }

  public static void injectMTopUpSingleTransactionPresenter(SingleTopUpLayout instance,
      Provider<SingleTransactionPresenter> mTopUpSingleTransactionPresenterProvider) {
    instance.mTopUpSingleTransactionPresenter = mTopUpSingleTransactionPresenterProvider.get();
  }

  public static void injectMCreditCardStorageAfterPaymentPresenter(SingleTopUpLayout instance,
      Provider<CreditCardStorageAfterPaymentPresenter> mCreditCardStorageAfterPaymentPresenterProvider) {
    instance.mCreditCardStorageAfterPaymentPresenter = mCreditCardStorageAfterPaymentPresenterProvider.get();
  }

  public static void injectMSingleTransactionDataProvider(SingleTopUpLayout instance,
      Provider<SingleTransactionDataProvider> mSingleTransactionDataProvider) {
    instance.mSingleTransactionDataProvider = mSingleTransactionDataProvider.get();
  }
}
