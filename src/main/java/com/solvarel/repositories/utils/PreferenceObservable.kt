/*
 * Cold Observable of one boolean preference: each subscriber gets its own listener, then the
 * current value, then one value per later change.
 */
package com.solvarel.repositories.utils

import io.reactivex.Observable
import io.reactivex.Observer

internal class PreferenceObservable(
        private val prefs: android.content.SharedPreferences,
        private val prefKey: String,
        private val defaultValue: Boolean
) : Observable<Boolean>() {

    override fun subscribeActual(observer: Observer<in Boolean>) {
        val disposable = PreferenceChangeDisposable(prefs, prefKey, defaultValue, observer)
        // The disposable is handed out before the listener is registered, so the observer can
        // cancel before any value arrives.
        observer.onSubscribe(disposable)
        prefs.registerOnSharedPreferenceChangeListener(disposable)
        observer.onNext(prefs.getBoolean(prefKey, defaultValue))
    }
}
