/*
 * Raw Func1 that maps each SubscriptionLine to the State2 stream from LinesService.fetchLineInfo,
 * used in the flatMap of LinesViewBinder.
 */
package com.solvarel.veon.common.lines.presenter;

import com.solvarel.veon.common.lines.LinesService;
import com.solvarel.veon.common.lines.model.SubscriptionLine;

import rx.functions.Func1;

final class FetchLineInfoFunc implements Func1 {

    private final LinesService service;

    private FetchLineInfoFunc(final LinesService service) {
        this.service = service;
    }

    static Func1 of(final LinesService service) {
        return new FetchLineInfoFunc(service);
    }

    @Override
    public Object call(Object o) {
        // An input that is not a SubscriptionLine throws ClassCastException here, since the raw
        // type gives no compile-time check.
        return service.fetchLineInfo((SubscriptionLine) o);
    }
}
