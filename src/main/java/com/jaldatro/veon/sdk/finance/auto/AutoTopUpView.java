/*
 * Declares what an auto top-up screen offers its presenter: a stream of items the user picks, plus
 * functions that each take a stream from the presenter and return a Subscription, which the caller
 * can later unsubscribe.
 */
package com.jaldatro.veon.sdk.finance.auto;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.auto.sheet.BaseAutoTopUpItem;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscription;

public interface AutoTopUpView {

    Observable<BaseAutoTopUpItem> onItemSelected();

    Func1<Observable<BaseAutoTopUpItem>, Subscription> autoTopUpItemSelected();

    Func1<Observable<String>, Subscription> msisdnSelected();

    Func1<Observable<Boolean>, Subscription> enableMsisdnSelection();

    Func1<Observable<Loading>, Subscription> loadAutoTopUpInfoStarted();

    Func1<Observable<Failure>, Subscription> loadAutoTopUpInfoError();
}
