/*
 * Contract that the presenter drives. The view supplies refresh events and, for each kind of
 * output, a binder function. Each binder subscribes to the stream it is given and returns the
 * Subscription so the presenter can cancel it.
 */
package com.solvarel.selfcare.usage.summary;

import com.solvarel.selfcare.usage.filter.UsagePeriod;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.jaldatro.common.rx.tuple.Pair;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface UsageSummaryView {

    Observable<Void> refreshes();

    Func1<Observable<UsageSummaryResponse>, Subscription> summaryBinder();

    Func1<Observable<Loading>, Subscription> loadingBinder();

    Func1<Observable<Failure>, Subscription> errorBinder();

    Func1<Observable<Success>, Subscription> contentBinder();

    Func1<Observable<Pair<String, UsagePeriod>>, Subscription> periodBinder();
}
