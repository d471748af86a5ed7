/*
 * Runs a two-stage ThreeDSecure card flow after a payment and records its outcome. Redirect URLs
 * from the view go to processTransaction. Its TransactionState stream signals registration failure
 * or a needed hold verification to the view, and each CompleteTransaction is fed to
 * completeTransaction. That second stage's State2 results drive loading and failure signals. Its
 * successes end as registration success or failure on the view and set the saved-payment-option
 * flag in the shared transaction data.
 */
package com.jaldatro.veon.sdk.finance.psp.paymentmeans.creditcard.verification.threedsecure;

import static com.solvarel.common.Preconditions.checkNotBlank;

import com.solvarel.common.rx.util.RxTransformers;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.State2;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.veon.sdk.finance.models.state.CardRegistrationFailed;
import com.jaldatro.veon.sdk.finance.models.state.CardRegistrationSuccessful;
import com.jaldatro.veon.sdk.finance.models.state.CompleteTransaction;
import com.jaldatro.veon.sdk.finance.models.state.HoldVerification;
import com.jaldatro.veon.sdk.finance.models.state.TransactionState;
import com.jaldatro.veon.sdk.finance.transactions.provider.SingleTransactionDataProvider;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ThreeDSecureVerificationAfterPaymentPresenter {

    private final ThreeDSecureVerificationService mThreeDSecureVerificationService;
    private final SingleTransactionDataProvider mSingleTransactionDataProvider;

    public ThreeDSecureVerificationAfterPaymentPresenter(ThreeDSecureVerificationService service,
                                                         SingleTransactionDataProvider singleTransactionDataProvider) {
        mThreeDSecureVerificationService = checkNotBlank(service, "threeDSecureVerificationService");
        mSingleTransactionDataProvider = checkNotBlank(singleTransactionDataProvider, "singleTransactionDataProvider");
    }

    public Subscription bind(ThreeDSecureVerificationView view) {
        checkNotBlank(view, "view");

        CompositeSubscription subscription = new CompositeSubscription();

        // share() matters here because three branches read this stream, including the one fed into
        // completeTransaction. The redirect stream is therefore consumed through a single upstream
        // subscription.
        Observable<TransactionState> transactionState = mThreeDSecureVerificationService.processTransaction(view.redirectUrls()).share();

        // CardRegistrationFailed can reach onRegisterFailed from two places: directly from
        // processTransaction here, or later as a Success value from completeTransaction.
        subscription.add(RxTransformers.applyTransform(transactionState.ofType(CardRegistrationFailed.class), view.onRegisterFailed()));

        subscription.add(RxTransformers.applyTransform(transactionState.ofType(HoldVerification.class), view.onRequireHoldVerification()));

        Observable<CompleteTransaction> completeTransaction = transactionState.ofType(CompleteTransaction.class);

        // Shared so the loading, failure and success branches use one chain into
        // completeTransaction instead of one each.
        Observable<State2> registrationStatus = mThreeDSecureVerificationService.completeTransaction(completeTransaction).share();

        Observable<Loading> loadingState = registrationStatus.ofType(Loading.class);
        Observable<Failure> failureState = registrationStatus.ofType(Failure.class);

        subscription.add(RxTransformers.applyTransform(loadingState, view.getRegisterStatusStarted()));
        subscription.add(RxTransformers.applyTransform(failureState, view.getStatusFailed()));

        Observable<TransactionState> successState = registrationStatus
                .ofType(Success.class)
                .map(new Func1<Success, TransactionState>() {
                    @Override
                    public TransactionState call(Success success) {
                        // The cast assumes every Success wraps a TransactionState; any other value
                        // throws ClassCastException inside the stream.
                        return (TransactionState) success.getValue();
                    }
                }).share();

        subscription.add(RxTransformers.applyTransform(successState.ofType(CardRegistrationSuccessful.class), view.onRegisterSuccessful()));
        // onRegisterFailed is applied a second time here, so the view's function runs on two
        // separate streams, each with its own Subscription.
        subscription.add(RxTransformers.applyTransform(successState.ofType(CardRegistrationFailed.class), view.onRegisterFailed()));

        // Only the two registration outcomes carried in a Success change the flag. Other
        // TransactionState values, every Failure, and a CardRegistrationFailed from the first
        // stage all leave it untouched.
        subscription.add(successState.doOnNext(new Action1<TransactionState>() {
            @Override
            public void call(TransactionState state) {
                if (state instanceof CardRegistrationSuccessful) {
                    mSingleTransactionDataProvider.setWasSavePaymentOptionSuccessful(true);
                } else if (state instanceof CardRegistrationFailed) {
                    mSingleTransactionDataProvider.setWasSavePaymentOptionSuccessful(false);
                }
            }
        }).subscribe());

        return subscription;
    }
}
