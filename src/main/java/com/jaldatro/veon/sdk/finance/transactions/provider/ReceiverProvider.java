/*
 * Contract for storing the selected receiver line and exposing it as an observable stream to
 * subscribers.
 */
package com.jaldatro.veon.sdk.finance.transactions.provider;

import com.jaldatro.veon.sdk.finance.widget.models.SelectableLine;

import rx.Observable;

public interface ReceiverProvider {

    void setReceiver(SelectableLine selectableLine);

    Observable<SelectableLine> getReceiver();
}
