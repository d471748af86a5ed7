package com.jaldatro.common.rx.binding;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Hands a stream to a view's binder (a view exposes each of its inputs as a function from stream to
 * subscription). ObservableBinder and RxBinder are callers' names for the same helper.
 */
public final class Bindings {

    private Bindings() {
    }

    public static <T> Subscription bind(Observable<T> observable,
            Func1<? super Observable<T>, ? extends Subscription> binder) {
        return binder.call(observable);
    }
}
