/*
 * Adapts UsagePeriodRepository.getUsagePeriods to a Func1 so it can be handed to flatMap: each
 * line id maps to that repository's stream of period loading states. Instances come only from
 * create, since the constructor is private.
 */
package com.solvarel.selfcare.usage.details;

import android.support.annotation.NonNull;

import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;
import com.jaldatro.common.rx.loaders.stateful.result.State2;

import rx.Observable;
import rx.functions.Func1;

final class UsagePeriodFilterFunc implements Func1<String, Observable<State2>> {

    @NonNull
    private final UsagePeriodRepository filter;

    private UsagePeriodFilterFunc(@NonNull UsagePeriodRepository filter) {
        this.filter = filter;
    }

    @NonNull
    static UsagePeriodFilterFunc create(@NonNull UsagePeriodRepository repository) {
        return new UsagePeriodFilterFunc(repository);
    }

    @Override
    public Observable<State2> call(String s) {
        return filter.getUsagePeriods(s);
    }
}
