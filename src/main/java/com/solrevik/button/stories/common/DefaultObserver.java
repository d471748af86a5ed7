/*
 * RxJava 1 observer base that ignores completion and values and only logs errors; subclasses
 * override onNext.
 */
package com.solrevik.button.stories.common;

import com.jaldatro.common.logging.Logger;

import rx.Observer;

public class DefaultObserver<T> implements Observer<T> {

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
