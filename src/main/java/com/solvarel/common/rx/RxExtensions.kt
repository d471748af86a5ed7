package com.solvarel.common.rx

import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.BackpressureStrategy
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The RxJava 2 form of an RxJava 1 observable. */
fun <T> rx.Observable<T>.toObservable(): io.reactivex.Observable<T> = RxJavaInterop.toV2Observable(this)

/** The RxJava 1 form of an RxJava 2 source, buffered by the given strategy. */
fun <T> ObservableSource<T>.toObservable(strategy: BackpressureStrategy): rx.Observable<T> =
        RxJavaInterop.toV1Observable(this, strategy)

/** Keeps the disposable with the others, to be disposed together. bindTo is a caller's name for it. */
fun CompositeDisposable.bind(disposable: Disposable) {
    add(disposable)
}

fun CompositeDisposable.bindTo(disposable: Disposable) = bind(disposable)
