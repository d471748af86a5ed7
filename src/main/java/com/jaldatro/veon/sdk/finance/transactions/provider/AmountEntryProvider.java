/*
 * Contract for a component that stores a money amount and publishes it as an observable stream.
 */
package com.jaldatro.veon.sdk.finance.transactions.provider;

import com.jaldatro.veon.sdk.finance.models.MoneyAmount;

import rx.Observable;

public interface AmountEntryProvider {

    void setAmount(MoneyAmount previousAmount);

    Observable<MoneyAmount> getAmount();
}
