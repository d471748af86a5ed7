package com.jaldatro.veon.sdk.finance.dagger;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Written by hand in the form of Dagger's generated component, from the module factories and
 * members-injectors in the tree. The bindings it takes from the application graph are handed to
 * its Builder as providers.
 */
public final class DaggerSelfcareComponent implements SelfcareComponent {
  private Provider<com.jaldatro.veon.sdk.opco.OpcoConfigFactory> opcoConfigFactoryProvider;

  private Provider<com.solvarel.identity.IdentityRepository> identityRepositoryProvider;

  private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.SubscriptionTypeStore> subscriptionTypeStoreProvider;

  private Provider<com.solvarel.veon.common.lines.LinesRepository> linesRepositoryProvider;

  private Provider<retrofit2.Retrofit> retrofitProvider;

  private Provider<de.evlabex.paymentsdk.EvlabexClient> evlabexClientProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi> mtopupApiProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi> windFinanceApiProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.TopUpLayout> topUpLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.auto.AutoTopUpApi> autoTopUpApiProvider;

  private Provider<com.jaldatro.veon.sdk.finance.auto.AutoTopUpService> autoTopUpServiceProvider;

  private Provider<com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider> autoTransactionDataProviderProvider;

  private Provider<com.jaldatro.veon.sdk.finance.auto.AutoTopUpPresenter> autoTopUpPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.auto.AutoTopUpLayout> autoTopUpLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.transactions.TransactionApi> transactionApiProvider;

  private Provider<com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansApi> paymentMeansApiProvider;

  private Provider<rx.Scheduler> schedulerProvider;

  private Provider<com.jaldatro.veon.sdk.finance.transactions.TransactionService> transactionServiceProvider;

  private Provider<com.jaldatro.veon.sdk.finance.transactions.AutoTransactionPresenter> autoTransactionPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.auto.create.CreateAutoTopUpLayout> createAutoTopUpLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.auto.create.sheet.StrategyPresenter> strategyPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.auto.create.sheet.StrategySheet> strategySheetMembersInjector;

  private MembersInjector<com.jaldatro.veon.sdk.finance.auto.create.success.CreateAutoTopUpSuccessLayout> createAutoTopUpSuccessLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.auto.current.CurrentAutoTopUpPresenter> currentAutoTopUpPresenterProvider;

  private Provider<com.jaldatro.veon.sdk.finance.transactions.TransactionDeleteAutoTopUpPresenter> transactionDeleteAutoTopUpPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.auto.current.CurrentAutoTopUpLayout> currentAutoTopUpLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpLinesPresenter> autoTopUpLinesPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpLinesSheet> autoTopUpLinesSheetMembersInjector;

  private MembersInjector<com.jaldatro.veon.sdk.finance.auto.subscriptions.AutoTopUpStrategySubscriptionsLayout> autoTopUpStrategySubscriptionsLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.history.TopUpHistoryApi> topUpHistoryApiProvider;

  private Provider<com.jaldatro.veon.sdk.finance.history.TopUpHistoryService> topUpHistoryServiceProvider;

  @SuppressWarnings("rawtypes")
  private Provider topUpHistoryPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.history.TopUpHistoryLayout> topUpHistoryLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.psp.evlabex.network.EvlabexInitApi> evlabexInitApiProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.EvlabexCreditCardStoreService> evlabexCreditCardStoreServiceProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceProvider> receiptPreferenceProviderProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.MtopupCreditCardStoreService> mtopupCreditCardStoreServiceProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.italy.network.WindInitApi> windInitApiProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.WindCreditCardStoreService> windCreditCardStoreServiceProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CardStorageServiceFactory> cardStorageServiceFactoryProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStoragePresenter> creditCardStoragePresenterProvider;

  private Provider<com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureStateRepository> threeDSecureStateRepositoryProvider;

  private Provider<com.jaldatro.veon.sdk.finance.paymentoptions.repo.PaymentOptionRepository> paymentOptionRepositoryProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.paymentoptions.add.AddNewCardLayout> addNewCardLayoutMembersInjector;

  private MembersInjector<com.jaldatro.veon.sdk.finance.paymentoptions.add.EvlabexAddCardEntry> evlabexAddCardEntryMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService> paymentMeansServiceProvider;

  private Provider<com.jaldatro.veon.sdk.finance.paymentoptions.manage.ListPaymentMeansPresenter> listPaymentMeansPresenterProvider;

  private Provider<com.jaldatro.veon.sdk.finance.paymentoptions.manage.ActivePaymentMeanPresenter> activePaymentMeanPresenterProvider;

  private Provider<com.jaldatro.veon.sdk.finance.paymentoptions.manage.RemovePaymentMeanPresenter> removePaymentMeanPresenterProvider;

  private Provider<com.jaldatro.veon.sdk.finance.paymentoptions.config.SupportedPaymentOption> supportedPaymentOptionProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.paymentoptions.manage.PaymentOptionManagementLayout> paymentOptionManagementLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.paymentoptions.selection.PaymentOptionSelectionPresenter> paymentOptionSelectionPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.paymentoptions.selection.PaymentOptionSelectionLayout> paymentOptionSelectionLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.single.threedsecure.SingleTopUpThreeDSecureStateRepository> singleTopUpThreeDSecureStateRepositoryProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.evlabex.transaction.EvlabexTransactionService> evlabexTransactionServiceProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.russia.transaction.MtopupTransactionService> mtopupTransactionServiceProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.italy.transaction.WindTransactionService> windTransactionServiceProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.transaction.TransactionServiceFactory> transactionServiceFactoryProvider;

  private Provider<com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider> singleTransactionDataProviderProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.transaction.SingleTransactionPresenter> singleTransactionPresenterProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStorageAfterPaymentPresenter> creditCardStorageAfterPaymentPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.single.SingleTopUpLayout> singleTopUpLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.psp.italy.transaction.paypal.WindPayPalService> windPayPalServiceProvider;

  private Provider<com.jaldatro.veon.sdk.finance.transactions.paypal.PayPalServiceFactory> payPalServiceFactoryProvider;

  private Provider<com.jaldatro.veon.sdk.finance.transactions.paypal.PayPalPresenter> payPalPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.single.paypal.PayPalLayout> payPalLayoutMembersInjector;

  private MembersInjector<com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessLayout> singleTopUpSuccessLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.psp.transaction.threedsecure.ThreeDSecureVerificationPresenter> threeDSecureVerificationPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.single.threedsecure.SingleTopUpThreeDSecureLayout> singleTopUpThreeDSecureLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.use.UseCreditCardPresenter> useCreditCardPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.single.usecard.UseCardLayout> useCardLayoutMembersInjector;

  private MembersInjector<com.jaldatro.veon.sdk.finance.single.usecard.EvlabexTransactionCardEntry> evlabexTransactionCardEntryMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment.HoldVerificationService> holdVerificationServiceProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment.HoldVerificationPresenter> holdVerificationPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.verification.hold.HoldAfterPaymentLayout> holdAfterPaymentLayoutMembersInjector;

  private MembersInjector<com.jaldatro.veon.sdk.finance.verification.hold.HoldLayout> holdLayoutMembersInjector;

  private MembersInjector<com.jaldatro.veon.sdk.finance.verification.mpin.MpinVerificationAlert> mpinVerificationAlertMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationService> threeDSecureVerificationServiceProvider;

  private Provider<com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationAfterPaymentPresenter> threeDSecureVerificationAfterPaymentPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentLayout> threeDSecureAfterPaymentLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationPresenter> threeDSecureVerificationPresenterProvider2;

  private MembersInjector<com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureLayout> threeDSecureLayoutMembersInjector;

  private MembersInjector<com.jaldatro.veon.sdk.finance.widget.PhoneNumberLayout> phoneNumberLayoutMembersInjector;

  private MembersInjector<com.jaldatro.veon.sdk.finance.widget.sheet.LinesBottomSheet> linesBottomSheetMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.psp.russia.receipt.detail.ReceiptDetailPresenter> receiptDetailPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.widget.receipt.ReceiptDetailLayout> receiptDetailLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceWidgetPresenter> receiptPreferenceWidgetPresenterProvider;

  private MembersInjector<com.jaldatro.veon.sdk.widget.receipt.ReceiptPreferenceWidgetLayout> receiptPreferenceWidgetLayoutMembersInjector;

  private Provider<com.jaldatro.veon.sdk.finance.single.SingleTopUpApi> singleTopUpApiProvider;

  private Provider<com.jaldatro.veon.sdk.finance.single.SingleTopUpService> singleTopUpServiceProvider;

  private Provider<com.jaldatro.veon.sdk.finance.widget.amountentry.AmountRestrictionRepository> amountRestrictionRepositoryProvider;

  private DaggerSelfcareComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.opcoConfigFactoryProvider = builder.opcoConfigFactoryProvider;
    this.identityRepositoryProvider = builder.identityRepositoryProvider;
    this.subscriptionTypeStoreProvider = builder.subscriptionTypeStoreProvider;
    this.linesRepositoryProvider = builder.linesRepositoryProvider;
    this.retrofitProvider = builder.retrofitProvider;
    this.evlabexClientProvider = builder.evlabexClientProvider;
    this.mtopupApiProvider = builder.mtopupApiProvider;
    this.windFinanceApiProvider = builder.windFinanceApiProvider;
    this.topUpLayoutMembersInjector = com.jaldatro.veon.sdk.finance.TopUpLayout_MembersInjector.create(opcoConfigFactoryProvider, identityRepositoryProvider, subscriptionTypeStoreProvider);
    this.autoTopUpApiProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareApiModule_ProvideAutoTopUpApiFactory.create(builder.selfcareApiModule, retrofitProvider));
    this.autoTopUpServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideAutoTopUpServiceFactory.create(builder.selfcareModule, autoTopUpApiProvider, linesRepositoryProvider));
    this.autoTransactionDataProviderProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideAutoTransactionDataProviderFactory.create(builder.selfcareModule));
    this.autoTopUpPresenterProvider = com.jaldatro.veon.sdk.finance.auto.AutoTopUpPresenter_Factory.create(linesRepositoryProvider, autoTopUpServiceProvider, autoTransactionDataProviderProvider);
    this.autoTopUpLayoutMembersInjector = com.jaldatro.veon.sdk.finance.auto.AutoTopUpLayout_MembersInjector.create(autoTopUpPresenterProvider);
    this.transactionApiProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareApiModule_ProvidesTransactionApiFactory.create(builder.selfcareApiModule, retrofitProvider));
    this.paymentMeansApiProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareApiModule_ProvidesPaymentMeansApiFactory.create(builder.selfcareApiModule, retrofitProvider));
    this.schedulerProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideSchedulerFactory.create(builder.selfcareModule));
    this.transactionServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvidesTransactionServiceFactory.create(builder.selfcareModule, transactionApiProvider, paymentMeansApiProvider, schedulerProvider));
    this.autoTransactionPresenterProvider = com.jaldatro.veon.sdk.finance.transactions.AutoTransactionPresenter_Factory.create(transactionServiceProvider, autoTopUpServiceProvider, autoTransactionDataProviderProvider);
    this.createAutoTopUpLayoutMembersInjector = com.jaldatro.veon.sdk.finance.auto.create.CreateAutoTopUpLayout_MembersInjector.create(autoTransactionPresenterProvider, autoTransactionDataProviderProvider);
    this.strategyPresenterProvider = com.jaldatro.veon.sdk.finance.auto.create.sheet.StrategyPresenter_Factory.create(autoTopUpServiceProvider, autoTransactionDataProviderProvider);
    this.strategySheetMembersInjector = com.jaldatro.veon.sdk.finance.auto.create.sheet.StrategySheet_MembersInjector.create(strategyPresenterProvider);
    this.createAutoTopUpSuccessLayoutMembersInjector = com.jaldatro.veon.sdk.finance.auto.create.success.CreateAutoTopUpSuccessLayout_MembersInjector.create(autoTransactionDataProviderProvider);
    this.currentAutoTopUpPresenterProvider = com.jaldatro.veon.sdk.finance.auto.current.CurrentAutoTopUpPresenter_Factory.create(autoTopUpServiceProvider, autoTransactionDataProviderProvider);
    this.transactionDeleteAutoTopUpPresenterProvider = com.jaldatro.veon.sdk.finance.transactions.TransactionDeleteAutoTopUpPresenter_Factory.create(transactionServiceProvider);
    this.currentAutoTopUpLayoutMembersInjector = com.jaldatro.veon.sdk.finance.auto.current.CurrentAutoTopUpLayout_MembersInjector.create(currentAutoTopUpPresenterProvider, transactionDeleteAutoTopUpPresenterProvider);
    this.autoTopUpLinesPresenterProvider = com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpLinesPresenter_Factory.create(autoTopUpServiceProvider);
    this.autoTopUpLinesSheetMembersInjector = com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpLinesSheet_MembersInjector.create(autoTopUpLinesPresenterProvider);
    this.autoTopUpStrategySubscriptionsLayoutMembersInjector = com.jaldatro.veon.sdk.finance.auto.subscriptions.AutoTopUpStrategySubscriptionsLayout_MembersInjector.create(autoTransactionDataProviderProvider);
    this.topUpHistoryApiProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareApiModule_ProvideTopUpHistoryApiFactory.create(builder.selfcareApiModule, retrofitProvider));
    this.topUpHistoryServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideTopUpHistoryServiceFactory.create(builder.selfcareModule, topUpHistoryApiProvider, schedulerProvider));
    this.topUpHistoryPresenterProvider = com.jaldatro.veon.sdk.finance.history.TopUpHistoryPresenter_Factory.create(topUpHistoryServiceProvider, linesRepositoryProvider);
    this.topUpHistoryLayoutMembersInjector = com.jaldatro.veon.sdk.finance.history.TopUpHistoryLayout_MembersInjector.create(topUpHistoryPresenterProvider);
    this.evlabexInitApiProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareApiModule_ProvideEvlabexInitApiFactory.create(builder.selfcareApiModule, retrofitProvider));
    this.evlabexCreditCardStoreServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideEvlabexCreditCardStoreServiceFactory.create(builder.selfcareModule, evlabexInitApiProvider, schedulerProvider, evlabexClientProvider));
    this.receiptPreferenceProviderProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideReceiptPreferenceProviderFactory.create(builder.selfcareModule));
    this.mtopupCreditCardStoreServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideMtopupCreditCardStoreServiceFactory.create(builder.selfcareModule, mtopupApiProvider, schedulerProvider, receiptPreferenceProviderProvider));
    this.windInitApiProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareApiModule_ProvideWindInitApiFactory.create(builder.selfcareApiModule, retrofitProvider));
    this.windCreditCardStoreServiceProvider = com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.WindCreditCardStoreService_Factory.create(MembersInjectors.<com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.WindCreditCardStoreService>noOp(), schedulerProvider, windFinanceApiProvider, windInitApiProvider);
    this.cardStorageServiceFactoryProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideCardStorageServiceFactoryFactory.create(builder.selfcareModule, identityRepositoryProvider, evlabexCreditCardStoreServiceProvider, mtopupCreditCardStoreServiceProvider, windCreditCardStoreServiceProvider));
    this.creditCardStoragePresenterProvider = com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStoragePresenter_Factory.create(cardStorageServiceFactoryProvider);
    this.threeDSecureStateRepositoryProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideThreeDSecureStateRepositoryFactory.create(builder.selfcareModule));
    this.paymentOptionRepositoryProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvidesPaymentOptionRepositoryFactory.create(builder.selfcareModule));
    this.addNewCardLayoutMembersInjector = com.jaldatro.veon.sdk.finance.paymentoptions.add.AddNewCardLayout_MembersInjector.create(creditCardStoragePresenterProvider, threeDSecureStateRepositoryProvider, paymentOptionRepositoryProvider);
    this.evlabexAddCardEntryMembersInjector = com.jaldatro.veon.sdk.finance.paymentoptions.add.EvlabexAddCardEntry_MembersInjector.create(evlabexCreditCardStoreServiceProvider);
    this.paymentMeansServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvidesPaymentMeanServiceFactory.create(builder.selfcareModule, paymentMeansApiProvider, schedulerProvider, paymentOptionRepositoryProvider));
    this.listPaymentMeansPresenterProvider = com.jaldatro.veon.sdk.finance.paymentoptions.manage.ListPaymentMeansPresenter_Factory.create(paymentMeansServiceProvider);
    this.activePaymentMeanPresenterProvider = com.jaldatro.veon.sdk.finance.paymentoptions.manage.ActivePaymentMeanPresenter_Factory.create(paymentMeansServiceProvider);
    this.removePaymentMeanPresenterProvider = com.jaldatro.veon.sdk.finance.paymentoptions.manage.RemovePaymentMeanPresenter_Factory.create(paymentMeansServiceProvider);
    this.supportedPaymentOptionProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideSupportedPaymentOptionFactory.create(builder.selfcareModule, identityRepositoryProvider));
    this.paymentOptionManagementLayoutMembersInjector = com.jaldatro.veon.sdk.finance.paymentoptions.manage.PaymentOptionManagementLayout_MembersInjector.create(listPaymentMeansPresenterProvider, activePaymentMeanPresenterProvider, removePaymentMeanPresenterProvider, supportedPaymentOptionProvider);
    this.paymentOptionSelectionPresenterProvider = com.jaldatro.veon.sdk.finance.paymentoptions.selection.PaymentOptionSelectionPresenter_Factory.create(paymentMeansServiceProvider);
    this.paymentOptionSelectionLayoutMembersInjector = com.jaldatro.veon.sdk.finance.paymentoptions.selection.PaymentOptionSelectionLayout_MembersInjector.create(paymentOptionSelectionPresenterProvider, supportedPaymentOptionProvider);
    this.singleTopUpThreeDSecureStateRepositoryProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideSingleTopUpThreeDSecureStateRepositoryFactory.create(builder.selfcareModule));
    this.evlabexTransactionServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideEvlabexTransactionServiceFactory.create(builder.selfcareModule, evlabexInitApiProvider, schedulerProvider, evlabexClientProvider));
    this.mtopupTransactionServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvidesMTopUpTransactionServiceFactory.create(builder.selfcareModule, schedulerProvider, mtopupApiProvider, receiptPreferenceProviderProvider));
    this.windTransactionServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideWindTransactionServiceFactory.create(builder.selfcareModule, schedulerProvider, windFinanceApiProvider, windInitApiProvider));
    this.transactionServiceFactoryProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideTransactionServiceFactoryFactory.create(builder.selfcareModule, identityRepositoryProvider, evlabexTransactionServiceProvider, mtopupTransactionServiceProvider, windTransactionServiceProvider));
    this.singleTransactionDataProviderProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideSingleTransactionDataProviderFactory.create(builder.selfcareModule));
    this.singleTransactionPresenterProvider = com.jaldatro.veon.sdk.finance.psp.transaction.SingleTransactionPresenter_Factory.create(transactionServiceFactoryProvider, transactionServiceProvider, singleTransactionDataProviderProvider);
    this.creditCardStorageAfterPaymentPresenterProvider = com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CreditCardStorageAfterPaymentPresenter_Factory.create(cardStorageServiceFactoryProvider, singleTransactionDataProviderProvider);
    this.singleTopUpLayoutMembersInjector = com.jaldatro.veon.sdk.finance.single.SingleTopUpLayout_MembersInjector.create(identityRepositoryProvider, singleTopUpThreeDSecureStateRepositoryProvider, threeDSecureStateRepositoryProvider, singleTransactionPresenterProvider, creditCardStorageAfterPaymentPresenterProvider, singleTransactionDataProviderProvider);
    this.windPayPalServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideWindPayPalServiceFactory.create(builder.selfcareModule, schedulerProvider, windInitApiProvider));
    this.payPalServiceFactoryProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvidePayPalServiceFactoryFactory.create(builder.selfcareModule, identityRepositoryProvider, windPayPalServiceProvider));
    this.payPalPresenterProvider = com.jaldatro.veon.sdk.finance.transactions.paypal.PayPalPresenter_Factory.create(payPalServiceFactoryProvider, singleTransactionDataProviderProvider, autoTransactionDataProviderProvider);
    this.payPalLayoutMembersInjector = com.jaldatro.veon.sdk.finance.single.paypal.PayPalLayout_MembersInjector.create(payPalPresenterProvider, threeDSecureStateRepositoryProvider);
    this.singleTopUpSuccessLayoutMembersInjector = com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessLayout_MembersInjector.create(singleTransactionDataProviderProvider);
    this.threeDSecureVerificationPresenterProvider = com.jaldatro.veon.sdk.finance.psp.transaction.threedsecure.ThreeDSecureVerificationPresenter_Factory.create(transactionServiceFactoryProvider, singleTransactionDataProviderProvider);
    this.singleTopUpThreeDSecureLayoutMembersInjector = com.jaldatro.veon.sdk.finance.single.threedsecure.SingleTopUpThreeDSecureLayout_MembersInjector.create(threeDSecureVerificationPresenterProvider, singleTopUpThreeDSecureStateRepositoryProvider, creditCardStorageAfterPaymentPresenterProvider);
    this.useCreditCardPresenterProvider = com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.use.UseCreditCardPresenter_Factory.create(singleTransactionDataProviderProvider);
    this.useCardLayoutMembersInjector = com.jaldatro.veon.sdk.finance.single.usecard.UseCardLayout_MembersInjector.create(useCreditCardPresenterProvider);
    this.evlabexTransactionCardEntryMembersInjector = com.jaldatro.veon.sdk.finance.single.usecard.EvlabexTransactionCardEntry_MembersInjector.create(evlabexTransactionServiceProvider);
    this.holdVerificationServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideHoldVerificationServiceFactory.create(builder.selfcareModule, schedulerProvider, mtopupApiProvider));
    this.holdVerificationPresenterProvider = com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment.HoldVerificationPresenter_Factory.create(holdVerificationServiceProvider);
    this.holdAfterPaymentLayoutMembersInjector = com.jaldatro.veon.sdk.finance.verification.hold.HoldAfterPaymentLayout_MembersInjector.create(holdVerificationPresenterProvider);
    this.holdLayoutMembersInjector = com.jaldatro.veon.sdk.finance.verification.hold.HoldLayout_MembersInjector.create(holdVerificationPresenterProvider);
    this.mpinVerificationAlertMembersInjector = com.jaldatro.veon.sdk.finance.verification.mpin.MpinVerificationAlert_MembersInjector.create(singleTransactionDataProviderProvider);
    this.threeDSecureVerificationServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_Provide3DSecureServiceFactory.create(builder.selfcareModule, schedulerProvider, mtopupApiProvider));
    this.threeDSecureVerificationAfterPaymentPresenterProvider = com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationAfterPaymentPresenter_Factory.create(threeDSecureVerificationServiceProvider, singleTransactionDataProviderProvider);
    this.threeDSecureAfterPaymentLayoutMembersInjector = com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentLayout_MembersInjector.create(threeDSecureVerificationAfterPaymentPresenterProvider, threeDSecureStateRepositoryProvider);
    this.threeDSecureVerificationPresenterProvider2 = com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationPresenter_Factory.create(threeDSecureVerificationServiceProvider);
    this.threeDSecureLayoutMembersInjector = com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureLayout_MembersInjector.create(threeDSecureVerificationPresenterProvider2, threeDSecureStateRepositoryProvider);
    this.phoneNumberLayoutMembersInjector = com.jaldatro.veon.sdk.finance.widget.PhoneNumberLayout_MembersInjector.create(identityRepositoryProvider, linesRepositoryProvider);
    this.linesBottomSheetMembersInjector = com.jaldatro.veon.sdk.finance.widget.sheet.LinesBottomSheet_MembersInjector.create(identityRepositoryProvider, linesRepositoryProvider);
    this.receiptDetailPresenterProvider = com.jaldatro.veon.sdk.finance.psp.russia.receipt.detail.ReceiptDetailPresenter_Factory.create(receiptPreferenceProviderProvider);
    this.receiptDetailLayoutMembersInjector = com.jaldatro.veon.sdk.widget.receipt.ReceiptDetailLayout_MembersInjector.create(receiptDetailPresenterProvider);
    this.receiptPreferenceWidgetPresenterProvider = com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceWidgetPresenter_Factory.create(receiptPreferenceProviderProvider);
    this.receiptPreferenceWidgetLayoutMembersInjector = com.jaldatro.veon.sdk.widget.receipt.ReceiptPreferenceWidgetLayout_MembersInjector.create(receiptPreferenceWidgetPresenterProvider, identityRepositoryProvider);
    this.singleTopUpApiProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareApiModule_ProvideSingleTopUpApiFactory.create(builder.selfcareApiModule, retrofitProvider));
    this.singleTopUpServiceProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideSingleTopUpServiceFactory.create(builder.selfcareModule, singleTopUpApiProvider));
    this.amountRestrictionRepositoryProvider = DoubleCheck.provider(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule_ProvideAmountRestrictionRepositoryFactory.create(builder.selfcareModule, singleTopUpServiceProvider, autoTopUpServiceProvider, singleTransactionDataProviderProvider, autoTransactionDataProviderProvider));
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.TopUpLayout topUpLayout) {
    topUpLayoutMembersInjector.injectMembers(topUpLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.auto.AutoTopUpLayout autoTopUpLayout) {
    autoTopUpLayoutMembersInjector.injectMembers(autoTopUpLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.auto.create.CreateAutoTopUpLayout createAutoTopUpLayout) {
    createAutoTopUpLayoutMembersInjector.injectMembers(createAutoTopUpLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.auto.create.sheet.StrategySheet strategySheet) {
    strategySheetMembersInjector.injectMembers(strategySheet);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.auto.create.success.CreateAutoTopUpSuccessLayout createAutoTopUpSuccessLayout) {
    createAutoTopUpSuccessLayoutMembersInjector.injectMembers(createAutoTopUpSuccessLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.auto.current.CurrentAutoTopUpLayout currentAutoTopUpLayout) {
    currentAutoTopUpLayoutMembersInjector.injectMembers(currentAutoTopUpLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.auto.sheet.AutoTopUpLinesSheet autoTopUpLinesSheet) {
    autoTopUpLinesSheetMembersInjector.injectMembers(autoTopUpLinesSheet);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.auto.subscriptions.AutoTopUpStrategySubscriptionsLayout autoTopUpStrategySubscriptionsLayout) {
    autoTopUpStrategySubscriptionsLayoutMembersInjector.injectMembers(autoTopUpStrategySubscriptionsLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.history.TopUpHistoryLayout topUpHistoryLayout) {
    topUpHistoryLayoutMembersInjector.injectMembers(topUpHistoryLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.paymentoptions.add.AddNewCardLayout addNewCardLayout) {
    addNewCardLayoutMembersInjector.injectMembers(addNewCardLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.paymentoptions.add.EvlabexAddCardEntry evlabexAddCardEntry) {
    evlabexAddCardEntryMembersInjector.injectMembers(evlabexAddCardEntry);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.paymentoptions.manage.PaymentOptionManagementLayout paymentOptionManagementLayout) {
    paymentOptionManagementLayoutMembersInjector.injectMembers(paymentOptionManagementLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.paymentoptions.selected.PaymentOptionLayout paymentOptionLayout) {
    MembersInjectors.<com.jaldatro.veon.sdk.finance.paymentoptions.selected.PaymentOptionLayout>noOp().injectMembers(paymentOptionLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.paymentoptions.selection.PaymentOptionSelectionLayout paymentOptionSelectionLayout) {
    paymentOptionSelectionLayoutMembersInjector.injectMembers(paymentOptionSelectionLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.single.SingleTopUpLayout singleTopUpLayout) {
    singleTopUpLayoutMembersInjector.injectMembers(singleTopUpLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.single.paypal.PayPalLayout payPalLayout) {
    payPalLayoutMembersInjector.injectMembers(payPalLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.single.success.SingleTopUpSuccessLayout singleTopUpSuccessLayout) {
    singleTopUpSuccessLayoutMembersInjector.injectMembers(singleTopUpSuccessLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.single.threedsecure.SingleTopUpThreeDSecureLayout singleTopUpThreeDSecureLayout) {
    singleTopUpThreeDSecureLayoutMembersInjector.injectMembers(singleTopUpThreeDSecureLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.single.usecard.UseCardLayout useCardLayout) {
    useCardLayoutMembersInjector.injectMembers(useCardLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.single.usecard.EvlabexTransactionCardEntry evlabexTransactionCardEntry) {
    evlabexTransactionCardEntryMembersInjector.injectMembers(evlabexTransactionCardEntry);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.verification.hold.HoldAfterPaymentLayout holdAfterPaymentLayout) {
    holdAfterPaymentLayoutMembersInjector.injectMembers(holdAfterPaymentLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.verification.hold.HoldLayout holdLayout) {
    holdLayoutMembersInjector.injectMembers(holdLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.verification.mpin.MpinVerificationAlert mpinVerificationAlert) {
    mpinVerificationAlertMembersInjector.injectMembers(mpinVerificationAlert);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureAfterPaymentLayout threeDSecureAfterPaymentLayout) {
    threeDSecureAfterPaymentLayoutMembersInjector.injectMembers(threeDSecureAfterPaymentLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureLayout threeDSecureLayout) {
    threeDSecureLayoutMembersInjector.injectMembers(threeDSecureLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.widget.PhoneNumberLayout phoneNumberLayout) {
    phoneNumberLayoutMembersInjector.injectMembers(phoneNumberLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.widget.amountentry.FixedAmountEntry fixedAmountEntry) {
    MembersInjectors.<com.jaldatro.veon.sdk.finance.widget.amountentry.FixedAmountEntry>noOp().injectMembers(fixedAmountEntry);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.widget.amountentry.FreeAmountEntry freeAmountEntry) {
    MembersInjectors.<com.jaldatro.veon.sdk.finance.widget.amountentry.FreeAmountEntry>noOp().injectMembers(freeAmountEntry);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.finance.widget.sheet.LinesBottomSheet linesBottomSheet) {
    linesBottomSheetMembersInjector.injectMembers(linesBottomSheet);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.widget.receipt.ReceiptDetailLayout receiptDetailLayout) {
    receiptDetailLayoutMembersInjector.injectMembers(receiptDetailLayout);
  }

  @Override
  public void inject(com.jaldatro.veon.sdk.widget.receipt.ReceiptPreferenceWidgetLayout receiptPreferenceWidgetLayout) {
    receiptPreferenceWidgetLayoutMembersInjector.injectMembers(receiptPreferenceWidgetLayout);
  }

  @Override
  public com.jaldatro.veon.sdk.finance.widget.amountentry.AmountRestrictionRepository provideAmountRestrictionRepository() {
    return amountRestrictionRepositoryProvider.get();
  }

  @Override
  public com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService providePaymentMeanService() {
    return paymentMeansServiceProvider.get();
  }

  @Override
  public com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider provideAutoTransactionDataProvider() {
    return autoTransactionDataProviderProvider.get();
  }

  @Override
  public com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider provideSingleTransactionDataProvider() {
    return singleTransactionDataProviderProvider.get();
  }

  public static final class Builder implements SelfcareComponent.Builder {
    private com.jaldatro.veon.sdk.finance.dagger.SelfcareModule selfcareModule;

    private com.jaldatro.veon.sdk.finance.dagger.SelfcareApiModule selfcareApiModule;

    private Provider<com.jaldatro.veon.sdk.opco.OpcoConfigFactory> opcoConfigFactoryProvider;

    private Provider<com.solvarel.identity.IdentityRepository> identityRepositoryProvider;

    private Provider<com.jaldatro.veon.sdk.selfcare.dashboard.SubscriptionTypeStore> subscriptionTypeStoreProvider;

    private Provider<com.solvarel.veon.common.lines.LinesRepository> linesRepositoryProvider;

    private Provider<retrofit2.Retrofit> retrofitProvider;

    private Provider<de.evlabex.paymentsdk.EvlabexClient> evlabexClientProvider;

    private Provider<com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi> mtopupApiProvider;

    private Provider<com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi> windFinanceApiProvider;

    private Builder() {
    }

    @Override
    public SelfcareComponent build() {
      if (selfcareModule == null) {
        this.selfcareModule = new com.jaldatro.veon.sdk.finance.dagger.SelfcareModule();
      }
      if (selfcareApiModule == null) {
        this.selfcareApiModule = new com.jaldatro.veon.sdk.finance.dagger.SelfcareApiModule();
      }
      if (opcoConfigFactoryProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.opco.OpcoConfigFactory.class.getCanonicalName() + " must be set");
      }
      if (identityRepositoryProvider == null) {
        throw new IllegalStateException(com.solvarel.identity.IdentityRepository.class.getCanonicalName() + " must be set");
      }
      if (subscriptionTypeStoreProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.selfcare.dashboard.SubscriptionTypeStore.class.getCanonicalName() + " must be set");
      }
      if (linesRepositoryProvider == null) {
        throw new IllegalStateException(com.solvarel.veon.common.lines.LinesRepository.class.getCanonicalName() + " must be set");
      }
      if (retrofitProvider == null) {
        throw new IllegalStateException(retrofit2.Retrofit.class.getCanonicalName() + " must be set");
      }
      if (evlabexClientProvider == null) {
        throw new IllegalStateException(de.evlabex.paymentsdk.EvlabexClient.class.getCanonicalName() + " must be set");
      }
      if (mtopupApiProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi.class.getCanonicalName() + " must be set");
      }
      if (windFinanceApiProvider == null) {
        throw new IllegalStateException(com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi.class.getCanonicalName() + " must be set");
      }
      return new DaggerSelfcareComponent(this);
    }

    @Override
    public SelfcareComponent load() {
      return build();
    }

    public Builder selfcareModule(com.jaldatro.veon.sdk.finance.dagger.SelfcareModule selfcareModule) {
      this.selfcareModule = Preconditions.checkNotNull(selfcareModule);
      return this;
    }

    public Builder selfcareApiModule(com.jaldatro.veon.sdk.finance.dagger.SelfcareApiModule selfcareApiModule) {
      this.selfcareApiModule = Preconditions.checkNotNull(selfcareApiModule);
      return this;
    }

    public Builder opcoConfigFactoryProvider(Provider<com.jaldatro.veon.sdk.opco.OpcoConfigFactory> opcoConfigFactoryProvider) {
      this.opcoConfigFactoryProvider = Preconditions.checkNotNull(opcoConfigFactoryProvider);
      return this;
    }

    public Builder identityRepositoryProvider(Provider<com.solvarel.identity.IdentityRepository> identityRepositoryProvider) {
      this.identityRepositoryProvider = Preconditions.checkNotNull(identityRepositoryProvider);
      return this;
    }

    public Builder subscriptionTypeStoreProvider(Provider<com.jaldatro.veon.sdk.selfcare.dashboard.SubscriptionTypeStore> subscriptionTypeStoreProvider) {
      this.subscriptionTypeStoreProvider = Preconditions.checkNotNull(subscriptionTypeStoreProvider);
      return this;
    }

    public Builder linesRepositoryProvider(Provider<com.solvarel.veon.common.lines.LinesRepository> linesRepositoryProvider) {
      this.linesRepositoryProvider = Preconditions.checkNotNull(linesRepositoryProvider);
      return this;
    }

    public Builder retrofitProvider(Provider<retrofit2.Retrofit> retrofitProvider) {
      this.retrofitProvider = Preconditions.checkNotNull(retrofitProvider);
      return this;
    }

    public Builder evlabexClientProvider(Provider<de.evlabex.paymentsdk.EvlabexClient> evlabexClientProvider) {
      this.evlabexClientProvider = Preconditions.checkNotNull(evlabexClientProvider);
      return this;
    }

    public Builder mtopupApiProvider(Provider<com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi> mtopupApiProvider) {
      this.mtopupApiProvider = Preconditions.checkNotNull(mtopupApiProvider);
      return this;
    }

    public Builder windFinanceApiProvider(Provider<com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi> windFinanceApiProvider) {
      this.windFinanceApiProvider = Preconditions.checkNotNull(windFinanceApiProvider);
      return this;
    }

  }
}
