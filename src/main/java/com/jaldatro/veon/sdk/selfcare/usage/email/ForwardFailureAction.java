/*
 * An Action1 that casts each value it receives to Failure and pushes it into the given
 * PublishSubject; EmailReportLayout uses it to relay the presenter's failures into errorSubject. A
 * value of any other type throws ClassCastException.
 */
package com.jaldatro.veon.sdk.selfcare.usage.email;

import com.jaldatro.common.rx.loaders.stateful.result.Failure;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

final class ForwardFailureAction implements Action1 {

    private final PublishSubject subject;

    private ForwardFailureAction(PublishSubject subject) {
        this.subject = subject;
    }

    static Action1 of(PublishSubject subject) {
        return new ForwardFailureAction(subject);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object value) {
        subject.onNext((Failure) value);
    }
}
