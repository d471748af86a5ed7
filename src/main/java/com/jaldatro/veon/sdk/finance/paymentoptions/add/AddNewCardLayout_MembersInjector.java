/*
 * Supplies the three injected fields of AddNewCardLayout from providers. injectMembers fills all
 * three in order: presenter, 3-D Secure state repository, then payment option repository. The
 * static inject* methods set a single field each from a given provider. The constructor checks its
 * providers only through assert statements.
 */
package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import com.jaldatro.veon.sdk.finance.paymentoptions.repo.PaymentOptionRepository;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStoragePresenter;
import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureStateRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddNewCardLayout_MembersInjector implements MembersInjector<AddNewCardLayout> {
  private final Provider<CreditCardStoragePresenter> mPresenterProvider;

  private final Provider<ThreeDSecureStateRepository> mThreeDSecureStateRepositoryProvider;

  private final Provider<PaymentOptionRepository> mPaymentOptionRepositoryProvider;

  public AddNewCardLayout_MembersInjector(
      Provider<CreditCardStoragePresenter> mPresenterProvider,
      Provider<ThreeDSecureStateRepository> mThreeDSecureStateRepositoryProvider,
      Provider<PaymentOptionRepository> mPaymentOptionRepositoryProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later, when injectMembers calls get on it.
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
    assert mThreeDSecureStateRepositoryProvider != null;
    this.mThreeDSecureStateRepositoryProvider = mThreeDSecureStateRepositoryProvider;
    assert mPaymentOptionRepositoryProvider != null;
    this.mPaymentOptionRepositoryProvider = mPaymentOptionRepositoryProvider;
  }

  public static MembersInjector<AddNewCardLayout> create(
      Provider<CreditCardStoragePresenter> mPresenterProvider,
      Provider<ThreeDSecureStateRepository> mThreeDSecureStateRepositoryProvider,
      Provider<PaymentOptionRepository> mPaymentOptionRepositoryProvider) {
    return new AddNewCardLayout_MembersInjector(
        mPresenterProvider,
        mThreeDSecureStateRepositoryProvider,
        mPaymentOptionRepositoryProvider);
  }

  @Override
  public void injectMembers(AddNewCardLayout instance) {
    // A null target is rejected with an explicit exception before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider again. Whether the layout receives a shared or a new instance
    // depends on how that provider is scoped.
    instance.mPresenter = mPresenterProvider.get();
    instance.mThreeDSecureStateRepository = mThreeDSecureStateRepositoryProvider.get();
    instance.mPaymentOptionRepository = mPaymentOptionRepositoryProvider.get();
  }

  /**
   * Sets only the presenter field, without the null check that injectMembers makes on the
   * instance.
   */
  public static void injectMPresenter(AddNewCardLayout instance,
      Provider<CreditCardStoragePresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMThreeDSecureStateRepository(AddNewCardLayout instance,
      Provider<ThreeDSecureStateRepository> mThreeDSecureStateRepositoryProvider) {
    instance.mThreeDSecureStateRepository = mThreeDSecureStateRepositoryProvider.get();
  }

  public static void injectMPaymentOptionRepository(AddNewCardLayout instance,
      Provider<PaymentOptionRepository> mPaymentOptionRepositoryProvider) {
    instance.mPaymentOptionRepository = mPaymentOptionRepositoryProvider.get();
  }
}
