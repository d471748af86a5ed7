package com.jaldatro.common.rx.operators;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ThreadTransformers {

    private ThreadTransformers() {
    }

    /** Subscribes on the io scheduler and delivers on the main thread. */
    public static <T> Observable.Transformer<T, T> threadTransformer() {
        return source -> source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
