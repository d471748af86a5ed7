/*
 * Holds the latest usage details in a BehaviorSubject: publish pushes a reply, and each observer
 * of observe first gets the most recent one, then every later one.
 */
package com.solvarel.selfcare.usage.details;

import android.support.annotation.NonNull;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import static com.solvarel.common.Preconditions.checkNotBlank;

public class UsageDetailsRepository {

    @NonNull
    private final BehaviorSubject<UsageDetailsResponse> subject = BehaviorSubject.create();

    Observable<UsageDetailsResponse> observe() {
        return subject.asObservable();
    }

    void publish(@NonNull final UsageDetailsResponse usageDetails) {

        checkNotBlank(usageDetails, "usageDetails");

        subject.onNext(usageDetails);
    }
}
