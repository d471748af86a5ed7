/*
 * Lets a stream of strings be flatMapped into whatever the usage period repository returns for
 * each one; create is the only way to build it, because the constructor is private.
 */
package com.solvarel.selfcare.usage.summary;

import com.solvarel.selfcare.usage.filter.UsagePeriodRepository;

import rx.functions.Func1;

// Maps a line id to the usage periods of that line.
final class UsagePeriodFunction implements Func1 {

    private final UsagePeriodRepository usagePeriodRepository;

    private UsagePeriodFunction(UsagePeriodRepository usagePeriodRepository) {
        this.usagePeriodRepository = usagePeriodRepository;
    }

    static Func1 create(UsagePeriodRepository usagePeriodRepository) {
        return new UsagePeriodFunction(usagePeriodRepository);
    }

    @Override
    public Object call(Object o) {
        // The raw input is cast to String, so passing any other type throws a ClassCastException
        // here.
        return usagePeriodRepository.getUsagePeriods((String) o);
    }
}
