/*
 * Listens to one boolean preference key and pushes each fresh value to the observer until dispose
 * unregisters the listener.
 */
package com.solvarel.repositories.utils

import com.solvarel.common.rx.DisposableBase
import io.reactivex.Observer

internal class PreferenceChangeDisposable(
        private val prefs: android.content.SharedPreferences,
        private val prefKey: String,
        private val defaultValue: Boolean,
        private val observer: Observer<in Boolean>
) : DisposableBase(), android.content.SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: android.content.SharedPreferences, key: String?) {
        // Changes to other keys, and callbacks arriving after dispose, are dropped.
        if (!this.isDisposed && key == prefKey) {
            observer.onNext(prefs.getBoolean(prefKey, defaultValue))
        }
    }

    override fun onDispose() {
        prefs.unregisterOnSharedPreferenceChangeListener(this)
    }
}
