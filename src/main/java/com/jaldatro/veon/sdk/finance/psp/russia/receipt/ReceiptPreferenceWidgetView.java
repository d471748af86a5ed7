/*
 * Contract the presenter binds to: a source of the identity's default email (first) and MSISDN
 * (second), and a consumer of the display value stream.
 */
package com.jaldatro.veon.sdk.finance.psp.russia.receipt;

import com.jaldatro.common.rx.tuple.Pair2;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface ReceiptPreferenceWidgetView
{
    Observable<Pair2<String,String>> getIdentityDefaultEmailMsisdn();
    Func1<Observable<String>, Subscription> setDisplayValue();
}
