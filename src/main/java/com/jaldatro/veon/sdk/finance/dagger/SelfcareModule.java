/*
 * Builds the finance objects behind single and automatic top-ups, payment means, card storage,
 * card verification and payment transactions, most provider methods constructing one object from
 * their parameters. The Scheduler from provideScheduler feeds most services, while the single and
 * auto top-up services take Schedulers.io() directly. Services for the Evlabex, Mtopup and Wind
 * payment providers are built by their own methods and then handed, already built, to the card
 * storage and transaction factories, which also take the IdentityRepository. The amount
 * restriction repository sits on top, combining both top-up services with the two transaction data
 * providers, so requesting it pulls in all their inputs.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import android.content.Context;

import com.solvarel.identity.IdentityRepository;
import com.solvarel.veon.common.lines.LinesRepository;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.auto.AutoTopUpApi;
import com.jaldatro.veon.sdk.finance.auto.AutoTopUpService;
import com.jaldatro.veon.sdk.finance.auto.AutoTopUpServiceImpl;
import com.jaldatro.veon.sdk.finance.history.TopUpHistoryApi;
import com.jaldatro.veon.sdk.finance.history.TopUpHistoryService;
import com.jaldatro.veon.sdk.finance.history.TopUpHistoryServiceImpl;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansApi;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansService;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentMeansServiceImpl;
import com.jaldatro.veon.sdk.finance.paymentoptions.config.SupportedPaymentOption;
import com.jaldatro.veon.sdk.finance.paymentoptions.config.SupportedPaymentOptionImpl;
import com.jaldatro.veon.sdk.finance.paymentoptions.repo.PaymentOptionRepository;
import com.jaldatro.veon.sdk.finance.paymentoptions.repo.PaymentOptionRepositoryImpl;
import com.jaldatro.veon.sdk.finance.psp.CardStorageServiceFactoryImpl;
import com.jaldatro.veon.sdk.finance.psp.PayPalServiceFactoryImpl;
import com.jaldatro.veon.sdk.finance.psp.TransactionServiceFactoryImpl;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindFinanceApi;
import com.jaldatro.veon.sdk.finance.psp.italy.network.WindInitApi;
import com.jaldatro.veon.sdk.finance.psp.italy.paymeantmeans.creditcard.add.WindCreditCardStoreService;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.WindTransactionService;
import com.jaldatro.veon.sdk.finance.psp.italy.transaction.paypal.WindPayPalService;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.add.CardStorageServiceFactory;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment.HoldVerificationService;
import com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure.ThreeDSecureVerificationService;
import com.jaldatro.veon.sdk.finance.psp.russia.network.MtopupApi;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.add.MtopupCreditCardStoreService;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.verification.HoldVerificationServiceImpl;
import com.jaldatro.veon.sdk.finance.psp.russia.paymentmeans.creditcard.verification.ThreeDSecureVerificationServiceImpl;
import com.jaldatro.veon.sdk.finance.psp.russia.receipt.ReceiptPreferenceProvider;
import com.jaldatro.veon.sdk.finance.psp.russia.transaction.MtopupTransactionService;
import com.jaldatro.veon.sdk.finance.psp.transaction.TransactionServiceFactory;
import com.jaldatro.veon.sdk.finance.psp.evlabex.network.EvlabexInitApi;
import com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.EvlabexCreditCardStoreService;
import com.jaldatro.veon.sdk.finance.psp.evlabex.transaction.EvlabexTransactionService;
import com.jaldatro.veon.sdk.finance.single.SingleTopUpApi;
import com.jaldatro.veon.sdk.finance.single.SingleTopUpService;
import com.jaldatro.veon.sdk.finance.single.SingleTopUpServiceImpl;
import com.jaldatro.veon.sdk.finance.single.threedsecure.SingleTopUpThreeDSecureStateRepository;
import com.jaldatro.veon.sdk.finance.transactions.TransactionApi;
import com.jaldatro.veon.sdk.finance.transactions.TransactionService;
import com.jaldatro.veon.sdk.finance.transactions.TransactionServiceImpl;
import com.jaldatro.veon.sdk.finance.transactions.paypal.PayPalServiceFactory;
import com.jaldatro.veon.sdk.finance.transactions.provider.AutoTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;
import com.jaldatro.veon.sdk.finance.verification.threedsecure.ThreeDSecureStateRepository;
import com.jaldatro.veon.sdk.finance.widget.amountentry.AmountRestrictionRepository;

import de.evlabex.paymentsdk.EvlabexClient;

import java.text.SimpleDateFormat;
import java.util.Locale;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SelfcareModule {

    /**
     * Shares the MtopupApi binding with the hold verification service, the Mtopup card store
     * service and the Mtopup transaction service, so a change to how MtopupApi is provided reaches
     * all four.
     */
    @Selfcare
    public ThreeDSecureVerificationService provide3DSecureService(Scheduler ioScheduler, MtopupApi mtopupApi) {
        return new ThreeDSecureVerificationServiceImpl(ioScheduler, mtopupApi);
    }

    @Selfcare
    public AutoTopUpService provideAutoTopUpService(AutoTopUpApi autoTopUpApi, LinesRepository linesRepository) {
        // This takes its Scheduler from Schedulers.io() directly instead of the injected Scheduler
        // binding, so replacing provideScheduler does not change this service. The constructor
        // wants the lines repository before the API, the reverse of this method's parameters.
        return new AutoTopUpServiceImpl(linesRepository, autoTopUpApi, Schedulers.io());
    }

    /**
     * The ReceiptPreferenceProvider comes from provideReceiptPreferenceProvider and is the same
     * type the Mtopup transaction service receives.
     */
    @Selfcare
    public MtopupCreditCardStoreService provideMtopupCreditCardStoreService(MtopupApi mtopupApi,
                                                                            Scheduler ioScheduler, ReceiptPreferenceProvider receiptPreferenceProvider) {
        // The constructor takes the scheduler first, then the API, then the receipt provider; only
        // the scheduler and the API swap places against the method parameters.
        return new MtopupCreditCardStoreService(ioScheduler,
                mtopupApi, receiptPreferenceProvider);
    }

    /**
     * The EvlabexClient passed in here is also passed to the Evlabex transaction service.
     */
    @Selfcare
    public EvlabexCreditCardStoreService provideEvlabexCreditCardStoreService(EvlabexInitApi evlabexInitApi, Scheduler ioScheduler, EvlabexClient evlabexClient) {
        // Constructor order is scheduler, init API, client, unlike the parameter order; the
        // scheduler and API types differ, so swapping them would not compile.
        return new EvlabexCreditCardStoreService(ioScheduler, evlabexInitApi, evlabexClient);
    }

    /**
     * The factory receives all three store services, already built, together with the identity
     * repository. None of them is created lazily here. Constructor order is Evlabex, Mtopup,
     * Wind.
     */
    @Selfcare
    public CardStorageServiceFactory provideCardStorageServiceFactory(
            IdentityRepository identityRepository,
            EvlabexCreditCardStoreService evlabexCreditCardStoreService,
            MtopupCreditCardStoreService mtopupCreditCardStoreService,
            WindCreditCardStoreService windCreditCardStoreService) {
        return new CardStorageServiceFactoryImpl(identityRepository, evlabexCreditCardStoreService,
                mtopupCreditCardStoreService, windCreditCardStoreService);
    }

    /**
     * Only the Wind PayPal service is passed in, together with the identity repository;
     * provideWindPayPalService builds it from the injected Scheduler and WindInitApi.
     */
    @Selfcare
    public PayPalServiceFactory providePayPalServiceFactory(
            IdentityRepository identityRepository,
            WindPayPalService windPayPalService) {
        return new PayPalServiceFactoryImpl(identityRepository, windPayPalService);
    }

    /**
     * Built from the same two inputs as provide3DSecureService and in the same order, scheduler
     * then MtopupApi.
     */
    @Selfcare
    public HoldVerificationService provideHoldVerificationService(Scheduler ioScheduler, MtopupApi mtopupApi) {
        return new HoldVerificationServiceImpl(ioScheduler, mtopupApi);
    }

    /**
     * This is the source for every Scheduler parameter in this module. provideAutoTopUpService and
     * provideSingleTopUpService call Schedulers.io() themselves and do not go through it.
     */
    @Selfcare
    public Scheduler provideScheduler() {
        return Schedulers.io();
    }

    /**
     * Each call builds a new SimpleDateFormat from a pattern read through the Context, so the
     * pattern follows the string resource for that context's configuration and Locale.getDefault()
     * is read at that moment.
     */
    @Selfcare
    public SimpleDateFormat provideSimpleDateFormat(Context context) {
        return new SimpleDateFormat(context.getString(R.string.selfcare_topup_history_list_date_format), Locale.getDefault());
    }

    /**
     * Differs from provideSimpleDateFormat only in the string resource it reads;
     * java.text.SimpleDateFormat is not synchronized, so one instance should serve one thread at a
     * time.
     */
    @Selfcare
    public SimpleDateFormat provideSimpleTimeFormat(Context context) {
        return new SimpleDateFormat(context.getString(R.string.selfcare_topup_history_list_time_format), Locale.getDefault());
    }

    /**
     * Each call creates a fresh PaymentOptionRepositoryImpl with no inputs; this repository type
     * is what providesPaymentMeanService receives.
     */
    @Selfcare
    public PaymentOptionRepository providesPaymentOptionRepository() {
        return new PaymentOptionRepositoryImpl();
    }

    @Selfcare
    public SingleTopUpService provideSingleTopUpService(SingleTopUpApi singleTopUpApi) {
        // Like the auto top-up service, this uses Schedulers.io() rather than the injected Scheduler.
        return new SingleTopUpServiceImpl(singleTopUpApi, Schedulers.io());
    }

    /**
     * Package-private, unlike most methods here; it and provideThreeDSecureStateRepository build
     * two distinct repository types with no inputs.
     */
    @Selfcare
    SingleTopUpThreeDSecureStateRepository provideSingleTopUpThreeDSecureStateRepository() {
        return new SingleTopUpThreeDSecureStateRepository();
    }

    @Selfcare
    ThreeDSecureStateRepository provideThreeDSecureStateRepository() {
        return new ThreeDSecureStateRepository();
    }

    /**
     * The Scheduler here is the provideScheduler binding, unlike the single top-up service just
     * above.
     */
    @Selfcare
    public TopUpHistoryService provideTopUpHistoryService(TopUpHistoryApi topUpHistoryApi, Scheduler scheduler) {
        return new TopUpHistoryServiceImpl(topUpHistoryApi, scheduler);
    }

    /**
     * PaymentMeansApi is also given to providesTransactionService, and the PaymentOptionRepository
     * comes from providesPaymentOptionRepository; the constructor receives the arguments in
     * parameter order.
     */
    @Selfcare
    public PaymentMeansService providesPaymentMeanService(PaymentMeansApi paymentMeansApi, Scheduler scheduler,
                                                          PaymentOptionRepository paymentOptionRepository) {
        return new PaymentMeansServiceImpl(paymentMeansApi, scheduler, paymentOptionRepository);
    }

    @Selfcare
    public TransactionService providesTransactionService(TransactionApi transactionApi, PaymentMeansApi paymentMeansApi, Scheduler scheduler) {
        return new TransactionServiceImpl(transactionApi, paymentMeansApi, scheduler);
    }

    /**
     * Built with no inputs; the result is one of the four arguments to
     * provideAmountRestrictionRepository, alongside the auto data provider below.
     */
    @Selfcare
    public SingleTransactionDataProvider provideSingleTransactionDataProvider() {
        return new SingleTransactionDataProvider();
    }

    @Selfcare
    public AutoTransactionDataProvider provideAutoTransactionDataProvider() {
        return new AutoTransactionDataProvider();
    }

    /**
     * Shares WindInitApi with provideWindTransactionService; its result is the only PayPal service
     * passed to providePayPalServiceFactory.
     */
    @Selfcare
    public WindPayPalService provideWindPayPalService(Scheduler ioScheduler, WindInitApi windInitApi) {
        return new WindPayPalService(ioScheduler, windInitApi);
    }

    /**
     * Only the identity repository is passed in, the same type handed to the card storage, PayPal
     * and transaction factories.
     */
    @Selfcare
    public SupportedPaymentOption provideSupportedPaymentOption(IdentityRepository identityRepository) {
        return new SupportedPaymentOptionImpl(identityRepository);
    }

    /**
     * Parameter and constructor order match here: scheduler, MtopupApi, receipt provider.
     */
    @Selfcare
    public MtopupTransactionService providesMTopUpTransactionService(Scheduler scheduler, MtopupApi mtopupApi, ReceiptPreferenceProvider receiptPreferenceProvider) {
        return new MtopupTransactionService(scheduler, mtopupApi, receiptPreferenceProvider);
    }

    @Selfcare
    public EvlabexTransactionService provideEvlabexTransactionService(EvlabexInitApi evlabexInitApi, Scheduler scheduler, EvlabexClient evlabexClient) {
        // The constructor puts the scheduler first, ahead of the init API and the client.
        return new EvlabexTransactionService(scheduler, evlabexInitApi, evlabexClient);
    }

    /**
     * WindTransactionService needs both Wind APIs, finance and init; the order scheduler, finance
     * API, init API is passed through unchanged.
     */
    @Selfcare
    public WindTransactionService provideWindTransactionService(Scheduler scheduler, WindFinanceApi windFinanceApi, WindInitApi windInitApi) {
        return new WindTransactionService(scheduler, windFinanceApi, windInitApi);
    }

    @Selfcare
    public TransactionServiceFactory provideTransactionServiceFactory(IdentityRepository identityRepository, EvlabexTransactionService evlabexTransactionService, MtopupTransactionService mtopupTransactionService, WindTransactionService windTransactionService) {
        // The constructor order here is Evlabex, Mtopup, Wind. The three service types differ, so
        // a reordering is caught at compile time.
        return new TransactionServiceFactoryImpl(identityRepository, evlabexTransactionService, mtopupTransactionService, windTransactionService);
    }

    /**
     * No inputs; the Mtopup card store service and the Mtopup transaction service both depend on
     * this type.
     */
    @Selfcare
    public ReceiptPreferenceProvider provideReceiptPreferenceProvider() {
        return new ReceiptPreferenceProvider();
    }

    /**
     * Asking for this repository resolves both top-up services, so AutoTopUpApi, LinesRepository
     * and SingleTopUpApi must all be available even if only one kind of top-up is used.
     */
    @Selfcare
    public AmountRestrictionRepository provideAmountRestrictionRepository(
            SingleTopUpService singleTopUpService,
            AutoTopUpService autoTopUpService,
            SingleTransactionDataProvider singleTransactionDataProvider,
            AutoTransactionDataProvider autoTransactionDataProvider) {
        // Arguments go to the constructor in parameter order: single service, auto service, single
        // data provider, auto data provider.
        return new AmountRestrictionRepository(singleTopUpService, autoTopUpService,
                singleTransactionDataProvider, autoTransactionDataProvider);
    }

}
