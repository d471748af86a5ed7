/*
 * Contract the presenter relies on: a stream of usage summary id and period pairs, plus three
 * handlers that each subscribe to one kind of state and return that subscription.
 */
package com.solvarel.selfcare.usage.email;

import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface EmailReportView {
    Observable<Pair<String, UsagePeriod>> observeUsagePeriods();
    Func1<Observable<Loading>, Subscription> getLoaderAction();
    Func1<Observable<Failure>, Subscription> getErrorAction();
    Func1<Observable<Success>, Subscription> getSuccessAction();
}
