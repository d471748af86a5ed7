package com.solvarel.common.android.utils

import android.os.Looper
import io.reactivex.Observer
import io.reactivex.disposables.Disposables

/**
 * Thread checks for code that must (or must not) run on the main thread; a breach throws IllegalStateException,
 * or, for an observer, is reported to it as an error.
 */
object MainThreadGuard {

    private fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun assertNotMainThread() {
        check(!isMainThread()) { "Must not be called on the main thread" }
    }

    /** True on the main thread; otherwise the observer gets an IllegalStateException and false is returned. */
    @JvmStatic
    fun assertMainThread(observer: Observer<*>): Boolean {
        if (isMainThread()) {
            return true
        }
        observer.onSubscribe(Disposables.empty())
        observer.onError(IllegalStateException("Expected to be called on the main thread but was " +
                Thread.currentThread().name))
        return false
    }
}

/** The same check as [MainThreadGuard.assertNotMainThread]. */
fun assertNotMainThread() = MainThreadGuard.assertNotMainThread()
