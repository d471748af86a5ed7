/*
 * Two-way contract for the presenter: it reads chosen periods and gets a function to push period
 * lists.
 */
package com.jaldatro.veon.sdk.selfcare.usage.filter;

import com.solvarel.selfcare.usage.filter.UsagePeriod;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

interface UsagePeriodFilterView {
    Observable<UsagePeriod> getSelectedPeriods();

    Func1<Observable<List<UsagePeriod>>, rx.Subscription> getPeriods();
}
