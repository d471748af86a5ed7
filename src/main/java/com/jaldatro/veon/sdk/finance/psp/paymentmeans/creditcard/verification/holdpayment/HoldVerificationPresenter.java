/*
 * Wires the same hold-amount verification as the after-payment variant but records nothing in
 * shared transaction data. The view's amounts go to the service, and the State2 results reach the
 * view as loading, failure, successful or retry signals.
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

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class HoldVerificationPresenter {
    private final HoldVerificationService mHoldVerificationService;

    public HoldVerificationPresenter(HoldVerificationService holdVerificationService) {
        mHoldVerificationService = checkNotBlank(holdVerificationService, "holdVerificationService");
    }

    public Subscription bind(HoldVerificationView view) {
        checkNotBlank(view, "view");
        CompositeSubscription subscription = new CompositeSubscription();

        // share() gives all the type-filtered branches one upstream subscription, so the service
        // stream is subscribed once rather than once per branch.
        Observable<State2> verificationState = mHoldVerificationService.verifyAmount(view.verifyAmount()).share();
        Observable<Loading> loadingState = verificationState.ofType(Loading.class);
        Observable<Failure> failureState = verificationState.ofType(Failure.class);

        subscription.add(RxTransformers.applyTransform(loadingState, view.verificationStarted()));
        subscription.add(RxTransformers.applyTransform(failureState, view.verificationFailed()));

        Observable<TransactionState> stateObservable = verificationState
                .ofType(Success.class)
                .map(new Func1<Success, TransactionState>() {
                    @Override
                    public TransactionState call(Success success) {
                        // Throws ClassCastException if a Success holds anything other than a
                        // TransactionState.
                        return (TransactionState) success.getValue();
                    }
                }).share();

        subscription.add(RxTransformers.applyTransform(stateObservable.ofType(VerificationSuccessful.class), view.verificationSuccessful()));
        // TransactionState values of any other type are dropped by both ofType filters and reach
        // no view callback.
        subscription.add(RxTransformers.applyTransform(stateObservable.ofType(VerificationRetry.class), view.verificationRetry()));

        // Unsubscribing the composite tears down every branch and, once no branch is left, the
        // shared upstream.
        return subscription;
    }
}
