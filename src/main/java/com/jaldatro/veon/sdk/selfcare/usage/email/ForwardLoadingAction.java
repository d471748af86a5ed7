/*
 * An Action1 that casts each value it receives to Loading and pushes it into the given
 * PublishSubject; EmailReportLayout uses it to relay the presenter's loading states into
 * loadingSubject. A value of any other type throws ClassCastException.
 */
package com.jaldatro.veon.sdk.selfcare.usage.email;

import com.jaldatro.common.rx.loaders.stateful.result.Loading;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

final class ForwardLoadingAction implements Action1 {

    private final PublishSubject subject;

    private ForwardLoadingAction(PublishSubject subject) {
        this.subject = subject;
    }

    static Action1 of(PublishSubject subject) {
        return new ForwardLoadingAction(subject);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object value) {
        subject.onNext((Loading) value);
    }
}
