/*
 * Turns each emitted list of payment restrictions into AmountRestriction values built from the
 * free-amount ranges offered for one payment mean. It keeps the restrictions whose type equals the
 * mean given at construction, expands their amounts, keeps those typed FREE_AMOUNT, drops repeats
 * and wraps each remaining range on its own. A list with no matching range yields nothing.
 */
package com.jaldatro.veon.sdk.finance.models;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.filters.ObservableFilters;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class FreeAmountTransformer implements Observable.Transformer<List<PaymentRestriction>, AmountRestriction> {

    private final PaymentMeanType mPaymentMeanType;

    public FreeAmountTransformer(PaymentMeanType paymentMeanType) {
        mPaymentMeanType = Preconditions.checkNotBlank(paymentMeanType, "paymentMeanType");
    }

    @Override
    public Observable<AmountRestriction> call(Observable<List<PaymentRestriction>> listObservable) {
        // switchMap drops the work for an older list once a newer one arrives; the inner stream
        // here is built from Observable.from and completes synchronously, so each list is handled
        // in full.
        return listObservable
                .switchMap(new Func1<List<PaymentRestriction>, Observable<AmountRestriction>>() {
                    @Override
                    public Observable<AmountRestriction> call(List<PaymentRestriction> paymentRestrictions) {
                        return Observable.from(paymentRestrictions)
                                .filter(new Func1<PaymentRestriction, Boolean>() {
                                    @Override
                                    public Boolean call(PaymentRestriction paymentRestriction) {
                                        return paymentRestriction.getType() == mPaymentMeanType;
                                    }
                                })
                                .switchMap(new Func1<PaymentRestriction, Observable<MoneyAmountRestriction>>() {
                                    @Override
                                    public Observable<MoneyAmountRestriction> call(PaymentRestriction paymentRestriction) {
                                        return Observable.from(paymentRestriction.getAmounts());
                                    }
                                })
                                .filter(new Func1<MoneyAmountRestriction, Boolean>() {
                                    @Override
                                    public Boolean call(MoneyAmountRestriction moneyAmountRestriction) {
                                        return moneyAmountRestriction.getType() == MoneyAmountType.FREE_AMOUNT;
                                    }
                                })
                                .map(new Func1<MoneyAmountRestriction, FreeMoneyAmountRestriction>() {
                                    @Override
                                    public FreeMoneyAmountRestriction call(MoneyAmountRestriction moneyAmountRestriction) {
                                        return Nullables.cast(moneyAmountRestriction);
                                    }
                                })
                                .distinct()
                                .defaultIfEmpty((FreeMoneyAmountRestriction) null)
                                .filter(ObservableFilters.NOT_NULL)
                                .map(new Func1<FreeMoneyAmountRestriction, AmountRestriction>() {
                                    @Override
                                    public AmountRestriction call(FreeMoneyAmountRestriction freeMoneyAmountRestriction) {
                                        return new AmountRestriction(freeMoneyAmountRestriction);
                                    }
                                });
                    }
                });
    }
}
