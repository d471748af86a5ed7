/*
 * Saves a line-and-period pair by casting the input to Pair and passing it to the repository; the
 * presenter subscribes it to the combined selection stream, one save per pair.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;
import com.jaldatro.common.rx.tuple.Pair;

import rx.functions.Action1;

final class UsagePeriodSaveAction implements Action1 {

    private final UsagePeriodRepository repository;

    private UsagePeriodSaveAction(UsagePeriodRepository repository) {
        this.repository = repository;
    }

    static Action1 create(UsagePeriodRepository repository) {
        return new UsagePeriodSaveAction(repository);
    }

    @Override
    public void call(Object t) {
        repository.pushPeriod((Pair) t);
    }
}
