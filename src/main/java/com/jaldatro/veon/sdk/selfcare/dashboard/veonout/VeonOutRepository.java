/*
 * Holds the latest usage model in a BehaviorSubject, so each new observer of observeModel first
 * gets the last stored model and then every later one.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.veonout;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.sdk.selfcare.dashboard.veonout.model.VeonOutUsageModel;

import rx.Observable;
import rx.Single;

public final class VeonOutRepository {
    private final rx.subjects.BehaviorSubject<VeonOutUsageModel> subject = rx.subjects.BehaviorSubject.create();

    public Observable<VeonOutUsageModel> observeModel() {
        return this.subject.asObservable().share();
    }

    /**
     * Reads the current value once at call time; before the first setModel it wraps null.
     */
    public Single<VeonOutUsageModel> getModelSingle() {
        return Single.just(this.subject.getValue());
    }

    void setModel(VeonOutUsageModel veonOutUsageModel) {
        Preconditions.checkNotBlank(veonOutUsageModel, "model");
        this.subject.onNext(veonOutUsageModel);
    }
}
