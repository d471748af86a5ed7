package com.solvarel.common.rx.util;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public final class RxTransformers {

    /**
     * Hands the source to the transformer and returns its subscription, which the caller then
     * owns.
     */
    public static <T> Subscription applyTransform(
            Observable<T> source,
            Func1<Observable<T>, Subscription> transformer) {
        return transformer.call(source);
    }

    /**
     * Builds a function that applies the given scheduler to the source and subscribes the given action.
     */
    public static <T> Func1<Observable<T>, Subscription> subscribeWith(
            Action1<? super T> subscriber,
            Scheduler schedulerSubscribe) {
        // Nothing is subscribed until the returned function is called with a source.
        return source -> source
                .observeOn(schedulerSubscribe)
                .subscribe(subscriber);
    }

}
