/*
 * Contract the presenter drives: loadData supplies refresh triggers, and each callback takes a
 * stream of one result kind and returns the subscription it made, which the presenter collects.
 */
package com.jaldatro.veon.sdk.finance.history;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.veon.sdk.finance.history.models.HistoryItem;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

interface TopUpHistoryView {

    Func1<Observable<List<HistoryItem>>, Subscription> onHistoryLoaded();

    Func1<Observable<List<HistoryItem>>, Subscription> onHistoryLoadedEmpty();

    Observable<Void> loadData();

    Func1<Observable<Failure>, Subscription> loadTopUpHistoryFailed();

    Func1<Observable<Loading>, Subscription> loadTopUpHistoryStarted();

}
