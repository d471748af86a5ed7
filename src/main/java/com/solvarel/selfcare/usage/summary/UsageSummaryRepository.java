/*
 * Keeps the latest usage summary in a BehaviorSubject. Any observer, including one that subscribes
 * late, receives the most recent published summary at once and then every new one.
 */
package com.solvarel.selfcare.usage.summary;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class UsageSummaryRepository {

    private final BehaviorSubject<UsageSummaryResponse> subject;

    public UsageSummaryRepository() {
        subject = BehaviorSubject.create();
    }

    Observable<UsageSummaryResponse> observe() {
        // asObservable hides the subject, so observers cannot push values into it.
        return subject.asObservable();
    }

    void publish(UsageSummaryResponse usageSummary) {
        checkNotBlank(usageSummary, "usageSummary");
        subject.onNext(usageSummary);
    }
}
