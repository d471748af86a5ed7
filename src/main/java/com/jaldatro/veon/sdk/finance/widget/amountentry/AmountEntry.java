/*
 * Reactive contract for an amount entry: loading, error and amount-validity streams.
 */
package com.jaldatro.veon.sdk.finance.widget.amountentry;

import rx.Observable;

public interface AmountEntry {
    Observable<Boolean> getLoadingIndicator();
    Observable<Void> getErrorIndicator();
    Observable<Boolean> amountValidityState();
}
