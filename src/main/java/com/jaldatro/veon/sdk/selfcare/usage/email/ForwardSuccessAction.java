/*
 * An Action1 that casts each value it receives to Success and pushes it into the given
 * PublishSubject; EmailReportLayout uses it to relay the presenter's results into successSubject.
 * A value of any other type throws ClassCastException.
 */
package com.jaldatro.veon.sdk.selfcare.usage.email;

import com.jaldatro.common.rx.loaders.stateful.result.Success;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

final class ForwardSuccessAction implements Action1 {

    private final PublishSubject subject;

    private ForwardSuccessAction(PublishSubject subject) {
        this.subject = subject;
    }

    static Action1 of(PublishSubject subject) {
        return new ForwardSuccessAction(subject);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void call(Object value) {
        subject.onNext((Success) value);
    }
}
