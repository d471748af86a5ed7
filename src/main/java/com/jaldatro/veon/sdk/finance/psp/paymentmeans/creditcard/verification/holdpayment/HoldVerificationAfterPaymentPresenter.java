/*
 * Drives hold-amount verification after a payment. The amounts the view emits go to the
 * verification service, and the resulting State2 stream is split by type into loading, failure and
 * success branches that are sent back to the view. Success values are unwrapped to
 * TransactionState and split again into successful and retry outcomes. Alongside the view updates,
 * it records in the shared transaction data whether saving the payment option worked: false on
 * each Failure and true on each VerificationSuccessful.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.holdpayment;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;
import com.jaldatro.veon.sdk.finance.models.state.VerificationRetry;
import com.jaldatro.veon.sdk.finance.models.state.VerificationSuccessful;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class HoldVerificationAfterPaymentPresenter {

    private final HoldVerificationService mHoldVerificationService;
    private final SingleTransactionDataProvider mSingleTransactionDataProvider;

    public HoldVerificationAfterPaymentPresenter(HoldVerificationService holdVerificationService,
                                                 SingleTransactionDataProvider singleTransactionDataProvider) {
        mHoldVerificationService = checkNotBlank(holdVerificationService, "holdVerificationService");
        mSingleTransactionDataProvider = checkNotBlank(singleTransactionDataProvider, "singleTransactionDataProvider");
    }

    public Subscription bind(HoldVerificationView view) {
        checkNotBlank(view, "view");
        CompositeSubscription subscription = new CompositeSubscription();

        // share() makes every ofType branch below read one upstream subscription, so the service
        // stream is not subscribed once per branch. A branch that subscribes later sees only the
        // items emitted after it joins.
        Observable<State2> verificationState = mHoldVerificationService.verifyAmount(view.verifyAmount()).share();
        Observable<Loading> loadingState = verificationState.ofType(Loading.class);
        Observable<Failure> failureState = verificationState.ofType(Failure.class);

        subscription.add(RxTransformers.applyTransform(loadingState, view.verificationStarted()));
        subscription.add(RxTransformers.applyTransform(failureState, view.verificationFailed()));

        // Shared again so the VerificationSuccessful and VerificationRetry branches reuse one
        // mapping of the success stream.
        Observable<TransactionState> stateObservable = verificationState
                .ofType(Success.class)
                .map(new Func1<Success, TransactionState>() {
                    @Override
                    public TransactionState call(Success success) {
                        // The cast assumes every Success carries a TransactionState; any other
                        // value throws ClassCastException inside the stream.
                        return (TransactionState) success.getValue();
                    }
                }).share();

        // Used twice, once for the view and once for the stored flag; through the shared stream,
        // both see the same items.
        Observable<VerificationSuccessful> successfulState = stateObservable.ofType(VerificationSuccessful.class);
        subscription.add(RxTransformers.applyTransform(successfulState, view.verificationSuccessful()));

        // Each Failure sets the flag to false. A VerificationRetry leaves it unchanged, so the
        // most recent Failure or success decides its value.
        subscription.add(failureState
                .doOnNext(new Action1<Failure>() {
                    @Override
                    public void call(Failure failure) {
                        mSingleTransactionDataProvider.setWasSavePaymentOptionSuccessful(false);
                    }
                })
                .subscribe()
        );

        subscription.add(successfulState
                .doOnNext(new Action1<VerificationSuccessful>() {
                    @Override
                    public void call(VerificationSuccessful verificationSuccessful) {
                        mSingleTransactionDataProvider.setWasSavePaymentOptionSuccessful(true);
                    }
                })
                .subscribe()
        );

        subscription.add(RxTransformers.applyTransform(stateObservable.ofType(VerificationRetry.class), view.verificationRetry()));

        return subscription;
    }
}
