/*
 * Holds the state of an automatic top-up setup (strategy, payment option, top-up item, amount and
 * amount restriction) in RxJava behavior subjects shared by whoever holds this instance. Each
 * setter pushes a value into its subject, and each getter returns a read-only view of that
 * subject. That view replays the latest value to every new subscriber and then follows later
 * changes. deleteData and resetStrategy clear only part of that state, so callers pick the reset
 * that matches what they need to keep.
 */
package com.jaldatro.veon.sdk.finance.transactions.provider;

import com.jaldatro.veon.sdk.finance.auto.model.AutoTopUpStrategy;
import com.jaldatro.veon.sdk.finance.auto.sheet.BaseAutoTopUpItem;
import com.jaldatro.veon.sdk.finance.models.AmountRestriction;
import com.jaldatro.veon.sdk.finance.models.MoneyAmount;
import com.jaldatro.veon.sdk.finance.paymentoptions.PaymentOptionProvider;
import com.jaldatro.veon.sdk.finance.psp.model.PaymentOption;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class AutoTransactionDataProvider implements PaymentOptionProvider, AmountEntryProvider {

    /**
     * Every subject is seeded with null, so a subscriber gets null at once before anything has
     * been set and must handle it.
     */
    private final BehaviorSubject<AutoTopUpStrategy> mStrategySubject = BehaviorSubject.create((AutoTopUpStrategy) null);
    private final BehaviorSubject<PaymentOption> mPaymentOptionSubject = BehaviorSubject.create((PaymentOption) null);
    private final BehaviorSubject<BaseAutoTopUpItem> mAutoTopUpItemSubject = BehaviorSubject.create((BaseAutoTopUpItem) null);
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

    public Observable<AmountRestriction> getAmountRestriction() {
        return mAmountRestrictionSubject.asObservable();
    }

    public void setAmountRestriction(final AmountRestriction amountRestriction) {
        mAmountRestrictionSubject.onNext(amountRestriction);
    }

    public Observable<AutoTopUpStrategy> getStrategy() {
        return mStrategySubject.asObservable();
    }

    public void setStrategy(final AutoTopUpStrategy autoTopUpStrategySubject) {
        mStrategySubject.onNext(autoTopUpStrategySubject);
    }

    public Observable<BaseAutoTopUpItem> getAutoTopUpItem() {
        return mAutoTopUpItemSubject.asObservable();
    }

    public void setAutoTopUpItemSubject(final BaseAutoTopUpItem autoTopUpItem) {
        mAutoTopUpItemSubject.onNext(autoTopUpItem);
    }

    /**
     * Clears only the payment option and strategy; the amount, top-up item and amount restriction
     * keep their last values and are replayed to new subscribers.
     */
    public void deleteData() {
        mPaymentOptionSubject.onNext(null);
        mStrategySubject.onNext(null);
    }

    /**
     * Unlike deleteData, this keeps the chosen payment option and clears only the strategy.
     */
    public void resetStrategy() {
        mStrategySubject.onNext(null);
    }
}
