/*
 * Contract between the usage details screen and its presenter: refresh and getSummaryId are the
 * inputs, and each binder takes a stream from the presenter and returns the Subscription the
 * presenter keeps and later unsubscribes.
 */
package com.solvarel.selfcare.usage.details;

import android.support.annotation.NonNull;

import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.common.rx.loaders.stateful.result.Failure;
import com.jaldatro.common.rx.loaders.stateful.result.Loading;
import com.jaldatro.common.rx.loaders.stateful.result.Success;
import com.solvarel.selfcare.usage.filter.UsagePeriod;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public interface UsageDetailsView {

    /**
     * Must emit at least once before any details request is made, since the presenter combines it
     * with the other inputs.
     */
    @NonNull
    Observable<Void> refresh();

    @NonNull
    Func1<Observable<UsageDetailsResponse>, Subscription> usageDetailsBinder();

    @NonNull
    Func1<Observable<Loading>, Subscription> inProgressBinder();

    @NonNull
    Func1<Observable<Failure>, Subscription> errorBinder();

    @NonNull
    Func1<Observable<Success>, Subscription> successBinder();

    @NonNull
    Func1<Observable<Pair2<String, UsagePeriod>>, Subscription> periodFilterBinder();

    @NonNull
    Observable<String> getSummaryId();
}
