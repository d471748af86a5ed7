/*
 * Turns each emitted list of payment restrictions into at most one AmountRestriction holding the
 * fixed amounts offered for one payment mean. For every list it keeps the restrictions whose type
 * equals the mean given at construction, expands their amount entries, keeps those typed
 * FIXED_AMOUNT, casts them, gathers them into one list and wraps that list.
 */
package com.jaldatro.veon.sdk.finance.models;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.rx.filters.NonEmptyFilter;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class FixedAmountTransformer implements Observable.Transformer<List<PaymentRestriction>, AmountRestriction> {
    private final PaymentMeanType mPaymentMeanType;

    public FixedAmountTransformer(PaymentMeanType paymentMeanType) {
        mPaymentMeanType = Preconditions.checkNotBlank(paymentMeanType, "paymentMeanType");
    }

    @Override
    public Observable<AmountRestriction> call(Observable<List<PaymentRestriction>> listObservable) {
        // flatMap keeps the result for every list the source emits, even if a newer list arrives
        // before an older one is done.
        return listObservable
                .flatMap(new Func1<List<PaymentRestriction>, Observable<AmountRestriction>>() {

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
                                        return moneyAmountRestriction.getType() == MoneyAmountType.FIXED_AMOUNT;
                                    }
                                })
                                .map(new Func1<MoneyAmountRestriction, FixedMoneyAmountRestriction>() {
                                    @Override
                                    public FixedMoneyAmountRestriction call(MoneyAmountRestriction moneyAmountRestriction) {
                                        return Nullables.cast(moneyAmountRestriction);
                                    }
                                })
                                .toList()
                                .filter(NonEmptyFilter.INSTANCE)
                                .map(new Func1<List<FixedMoneyAmountRestriction>, AmountRestriction>() {
                                    @Override
                                    public AmountRestriction call(List<FixedMoneyAmountRestriction> fixedMoneyAmountRestrictions) {
                                        return new AmountRestriction(fixedMoneyAmountRestrictions);
                                    }
                                });
                    }
                });
    }
}
