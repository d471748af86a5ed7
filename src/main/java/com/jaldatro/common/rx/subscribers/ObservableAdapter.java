package com.jaldatro.common.rx.subscribers;

import com.jaldatro.common.logging.Logger;

import rx.Subscriber;

/**
 * A subscriber that ignores what its subclass does not override; an error is logged.
 */
public class ObservableAdapter<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e);
    }

    @Override
    public void onNext(T t) {
    }
}
