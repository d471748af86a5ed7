/*
 * Holds the latest fixed amount choice in a BehaviorSubject, which starts at null and replays the
 * current value to each new subscriber of getAmount.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import com.jaldatro.veon.sdk.finance.models.FixedMoneyAmountRestriction;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class FixedAmountProvider {
    private final BehaviorSubject<FixedMoneyAmountRestriction> mSubject =
            BehaviorSubject.create((FixedMoneyAmountRestriction) null);

    public Observable<FixedMoneyAmountRestriction> getAmount() {
        return mSubject.asObservable();
    }

    public void setAmount(final FixedMoneyAmountRestriction restriction) {
        mSubject.onNext(restriction);
    }
}
