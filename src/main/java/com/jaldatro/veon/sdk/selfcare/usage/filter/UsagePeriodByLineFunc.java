/*
 * Turns a line id into that line's usage-period result by casting the input to String and asking
 * the repository; the presenter applies it through switchMap.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;

import rx.functions.Func1;

final class UsagePeriodByLineFunc implements Func1 {

    private final UsagePeriodRepository repository;

    private UsagePeriodByLineFunc(UsagePeriodRepository repository) {
        this.repository = repository;
    }

    static Func1 create(UsagePeriodRepository repository) {
        return new UsagePeriodByLineFunc(repository);
    }

    @Override
    public Object call(Object t) {
        return repository.getUsagePeriods((String) t);
    }
}
