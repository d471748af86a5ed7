package com.jaldatro.veon.sdk.finance.transactions.paypal;

import android.support.annotation.NonNull;

import com.jaldatro.common.rx.loaders.stateful.result.State;
import com.jaldatro.common.rx.tuple.Pair;
import com.jaldatro.veon.sdk.finance.transactions.paypal.model.PayPalStatus;

import rx.Observable;

/**
 * Verifies PayPal callback data and completes the resulting transaction as single or recurring.
 */
public interface PayPalService
{
    /**
     * @param payPalData PayPal data to verify.
     * @return the verified PayPal status.
     */
    @NonNull
    Observable<PayPalStatus> verifyPayPalStatus(@NonNull Observable<Pair<CharSequence, CharSequence>> payPalData);

    /**
     * Attempts to complete single transaction
     * @param transaction with verified paypal status
     * @return overall flow state.
     */
    @NonNull
    Observable<State> completeSingleTransaction(@NonNull PayPalStatus transaction);

    /**
     * Attempts to complete recurring transaction
     * @param transaction recurring transaction data with verified paypal status
     * @return overall flow state.
     */
    @NonNull
    Observable<State> completeRecurringTransaction(@NonNull PayPalRecurringTransactionData transaction);
}
