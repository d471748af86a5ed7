package com.jaldatro.veon.sdk.finance.psp.transaction.threedsecure;

import static com.solvarel.common.Nullables.cast;
import static com.solvarel.common.Preconditions.checkNotNull;
import static com.jaldatro.common.rx.util.ServiceLimitProvider.subscribe;

import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.LoaderState;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.state.CompleteTransaction;
import com.jaldatro.veon.sdk.finance.models.state.PaymentFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;
import com.jaldatro.veon.sdk.finance.psp.transaction.PartnerTransactionService;
import com.jaldatro.veon.sdk.finance.psp.transaction.TransactionServiceFactory;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Connects a 3-D Secure view to the partner transaction service. Everything bind subscribes is
 * grouped in one CompositeSubscription, so unsubscribing the returned value stops all of it.
 */
public class ThreeDSecureVerificationPresenter {

    private final SingleTransactionDataProvider mSingleTransactionDataProvider;
    private final PartnerTransactionService mService;

    public ThreeDSecureVerificationPresenter(TransactionServiceFactory transactionServiceFactory,
            SingleTransactionDataProvider singleTransactionDataProvider) {

        // The factory is used only to get the service here and is not kept.
        checkNotNull(transactionServiceFactory, "transactionServiceFactory");

        // The service is resolved once, so a null service fails at construction instead of at
        // bind.
        mService = checkNotNull(transactionServiceFactory.getService(), "transactionService");
        mSingleTransactionDataProvider = checkNotNull(singleTransactionDataProvider, "singleTransactionDataProvider");
    }


    /**
     * Each call builds new streams from view.redirectUrls(). The caller owns the returned
     * subscription and must unsubscribe it.
     */
    public Subscription bind(ThreeDSecureVerificationView view) {
        checkNotNull(view, "view");

        final CompositeSubscription subscriptions = new CompositeSubscription();

        final Observable<TransactionState> processTransaction = mService
                .processTransaction(view.redirectUrls())
                .r();


        // PaymentFailed can reach the view from two places: the processing result here and the
        // completion result further down.
        subscriptions.a(subscribe(processTransaction.b(PaymentFailed.class), view.onPaymentFailed()));

        // Completion is driven only by CompleteTransaction states from processing, so it starts
        // only after processing emits one.
        final Observable<LoaderState> completeTransaction = mService.
                completeTransaction(processTransaction.b(CompleteTransaction.class))
                .r();

        subscriptions.a(subscribe(completeTransaction.b(Loading.class),
                view.getPaymentStatusStarted()));

        subscriptions.a(subscribe(completeTransaction.b(Failure.class),
                view.getPaymentStatusFailed()));

        final Observable<TransactionState> fetchingCompleted = completeTransaction.b(Success.class)
                .f(new Func1<Success, TransactionState>() {
                    @Override
                    public TransactionState call(Success completeTransactionCompletedState) {
                        // A Success with no value fails the stream with this message instead of
                        // passing null on.
                        return cast(checkNotNull(completeTransactionCompletedState.getValue(),
                                "completeTransactionCompletedState: fetchingCompleted.getContent()"));
                    }
                })
                .r();

        final Observable<PaymentSuccessful> onPaymentSuccessful = fetchingCompleted.b(PaymentSuccessful.class).r();

        // The data provider is updated through its own subscription, separate from the view's
        // success handler below.
        subscriptions.a(onPaymentSuccessful
                .b(new Action1<PaymentSuccessful>() {
                    @Override
                    public void call(PaymentSuccessful paymentSuccessful) {
                        mSingleTransactionDataProvider.setPaymentSuccessful(paymentSuccessful);
                    }
                })
                .t());

        subscriptions.a(subscribe(onPaymentSuccessful, view.onPaymentSuccessful()));

        subscriptions.a(subscribe(fetchingCompleted.b(PaymentFailed.class),
                view.onPaymentFailed()));

        return subscriptions;
    }
}
