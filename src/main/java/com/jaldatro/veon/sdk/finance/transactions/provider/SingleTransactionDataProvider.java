/*
 * Holds the shared state of a single payment in RxJava behavior subjects: payment option,
 * receiver, challenge, amount, amount restriction, the success result and the two
 * save-payment-option flags. Setters push into a subject, and getters return views that replay the
 * latest value to new subscribers. Different parts of the flow can therefore write and read the
 * same state without holding references to each other. deleteData returns a deferred reset that
 * clears the per-payment values when it runs, but it leaves the amount, receiver and restriction
 * untouched.
 */
package com.jaldatro.veon.sdk.finance.transactions.provider;

import com.jaldatro.common.rx.filters.ObservableFilters;
import com.jaldatro.veon.sdk.finance.models.AmountRestriction;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.models.state.PaymentSuccessful;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentOptionProvider;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;
import com.jaldatro.veon.sdk.finance.widget.models.SelectableLine;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

public class SingleTransactionDataProvider implements PaymentOptionProvider, AmountEntryProvider, ChallengeProvider, ReceiverProvider {

    private final BehaviorSubject<PaymentOption> mPaymentOptionSubject = BehaviorSubject.create((PaymentOption) null);
    private final BehaviorSubject<SelectableLine> mReceiverSubject = BehaviorSubject.create((SelectableLine) null);
    private final BehaviorSubject<String> mChallengeSubject = BehaviorSubject.create((String) null);
    /**
     * Unlike the other subjects, this one has no initial value, so subscribers receive nothing
     * until setPaymentSuccessful is first called.
     */
    private final BehaviorSubject<PaymentSuccessful> mPaymentSuccessfulSubject = BehaviorSubject.create();
    /**
     * Starts at false, and deleteData sets it back to false, so subscribers always see a Boolean
     * here and never null.
     */
    private final BehaviorSubject<Boolean> mWasSavePaymentOptionSuccessfulSubject = BehaviorSubject.create(false);
    /**
     * Starts as null, which is distinct from false. After deleteData it holds false instead of
     * returning to null.
     */
    private final BehaviorSubject<Boolean> mIsSavePaymentOptionChecked = BehaviorSubject.create((Boolean) null);
    private final BehaviorSubject<MoneyAmount> mAmountSubject = BehaviorSubject.create((MoneyAmount) null);
    private final BehaviorSubject<AmountRestriction> mAmountRestrictionSubject = BehaviorSubject.create((AmountRestriction) null);

    @Override
    public Observable<MoneyAmount> getAmount() {
        return mAmountSubject.asObservable();
    }

    @Override
    public void setAmount(final MoneyAmount previousAmount) {
        mAmountSubject.onNext(previousAmount);
    }

    @Override
    public Observable<PaymentOption> getPaymentOption() {
        return mPaymentOptionSubject.asObservable();
    }

    @Override
    public void setPaymentOption(final PaymentOption paymentOption) {
        mPaymentOptionSubject.onNext(paymentOption);
    }

    public Observable<PaymentSuccessful> getPaymentSuccessful() {
        // Routes the subject through ObservableFilters.NON_NULL rather than asObservable, so
        // subscribers see only values that predicate admits, including the null that deleteData
        // pushes.
        return mPaymentSuccessfulSubject.filter(ObservableFilters.NON_NULL);
    }

    public void setPaymentSuccessful(final PaymentSuccessful paymentSuccessful) {
        mPaymentSuccessfulSubject.onNext(paymentSuccessful);
    }

    public Observable<AmountRestriction> getAmountRestriction() {
        return mAmountRestrictionSubject.asObservable();
    }

    public void setAmountRestriction(final AmountRestriction amountRestriction) {
        mAmountRestrictionSubject.onNext(amountRestriction);
    }

    public Observable<Boolean> getWasSavePaymentOptionSuccessful() {
        return mWasSavePaymentOptionSuccessfulSubject.asObservable();
    }

    public void setWasSavePaymentOptionSuccessful(final Boolean wasSaved) {
        mWasSavePaymentOptionSuccessfulSubject.onNext(wasSaved);
    }

    public Observable<Boolean> getIsSavePaymentOptionChecked() {
        return mIsSavePaymentOptionChecked.asObservable();
    }

    /**
     * Takes a primitive, so this setter can never push null, although the subject's seeded null is
     * still replayed until the first call.
     */
    public void setIsSavePaymentOptionChecked(final boolean isChecked) {
        mIsSavePaymentOptionChecked.onNext(isChecked);
    }

    /**
     * Nothing is cleared when this method is called. The reset happens only when the returned
     * action's call runs, so the action can be handed to a Void stream as a subscriber callback.
     */
    public Action1<Void> deleteData() {
        return new Action1<Void>() {
            @Override
            public void call(final Void tag) {
                mPaymentOptionSubject.onNext(null);
                // Pushing null here also triggers the NON_NULL filter in getPaymentSuccessful.
                mPaymentSuccessfulSubject.onNext(null);
                mWasSavePaymentOptionSuccessfulSubject.onNext(false);
                mIsSavePaymentOptionChecked.onNext(false);
                mChallengeSubject.onNext(null);
            }
        };
    }

    @Override
    public Observable<String> getChallenge() {
        return mChallengeSubject.asObservable();
    }

    @Override
    public void setChallenge(final String challenge) {
        mChallengeSubject.onNext(challenge);
    }

    @Override
    public Observable<SelectableLine> getReceiver() {
        return mReceiverSubject.asObservable();
    }

    @Override
    public void setReceiver(final SelectableLine selectableLine) {
        mReceiverSubject.onNext(selectableLine);
    }
}
