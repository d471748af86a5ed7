/*
 * Screen contract that PayPalPresenter binds: two input streams, the transaction type and the
 * callback pairs to verify, and five sinks, each a Func1 from a state stream to the Subscription
 * the view makes for it.
 */
package com.jaldatro.veon.sdk.finance.transactions.paypal;

import android.support.annotation.NonNull;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.veon.sdk.finance.TransactionType;
import com.jaldatro.veon.sdk.finance.models.state.PaymentCancelled;
import com.jaldatro.veon.sdk.finance.models.state.PaymentProcessingFailed;
import com.jaldatro.veon.sdk.finance.models.state.PaymentProcessingSuccessful;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface PayPalView
{
    /**
     * The presenter keeps only the latest value and ignores verified statuses until one has
     * arrived.
     */
    @NonNull
    Observable<TransactionType> getTransactionType();

    /**
     * @return callback for Payment service.
     */
    @NonNull
    Observable<Pair<CharSequence, CharSequence>> processTransaction();

    /**
     * @return transaction state internal path.
     */
    Func1<Observable<Loading>, Subscription> processPaymentStatusStarted();

    /**
     * @return transaction state internal path.
     */
    Func1<Observable<Failure>, Subscription> processPaymentStatusFailed();

    /**
     * Receives both direct processing successes and ones converted from PaymentSuccessful.
     */
    Func1<Observable<PaymentProcessingSuccessful>, Subscription> onPaymentProcessingSuccessful();

    Func1<Observable<PaymentCancelled>, Subscription> onPaymentCancelled();

    Func1<Observable<PaymentProcessingFailed>, Subscription> onPaymentProcessingFailed();
}
