package com.jaldatro.common.rx.actions;

import com.solvarel.common.rx.util.RxTransformers;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * A view's actions as binders: {@link #create} / {@link #observe} turn an action into a function that subscribes
 * it to a stream on the given scheduler, {@link #bind} hands a stream to such a function. ActionBinder.bind is a
 * caller's name for create. The work is {@link RxTransformers}'.
 */
public final class RxActions {

    private RxActions() {
    }

    public static <T> Func1<Observable<T>, Subscription> create(Action1<? super T> action, Scheduler scheduler) {
        return RxTransformers.subscribeWith(action, scheduler);
    }

    public static <T> Func1<Observable<T>, Subscription> observe(Action1<? super T> action, Scheduler scheduler) {
        return create(action, scheduler);
    }

    public static <T> Subscription bind(Observable<T> source, Func1<Observable<T>, Subscription> binder) {
        return RxTransformers.applyTransform(source, binder);
    }
}
