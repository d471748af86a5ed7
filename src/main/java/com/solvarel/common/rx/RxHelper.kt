package com.solvarel.common.rx

import hu.akarnokd.rxjava.interop.RxJavaInterop

/**
 * Converts RxJava 1 sources to RxJava 2. toObservable, toRx2Completable and convert are callers' names for
 * toV2Observable and toV2Completable.
 */
object RxHelper {

    @JvmStatic
    fun <T> toV2Observable(source: rx.Observable<T>): io.reactivex.Observable<T> =
            RxJavaInterop.toV2Observable(source)

    @JvmStatic
    fun <T> toObservable(source: rx.Observable<T>): io.reactivex.Observable<T> = toV2Observable(source)

    @JvmStatic
    fun <T> toV2Single(source: rx.Single<T>): io.reactivex.Single<T> = RxJavaInterop.toV2Single(source)

    @JvmStatic
    fun toV2Completable(source: rx.Completable): io.reactivex.Completable = RxJavaInterop.toV2Completable(source)

    @JvmStatic
    fun toRx2Completable(source: rx.Completable): io.reactivex.Completable = toV2Completable(source)

    @JvmStatic
    fun convert(source: rx.Completable): io.reactivex.Completable = toV2Completable(source)
}
