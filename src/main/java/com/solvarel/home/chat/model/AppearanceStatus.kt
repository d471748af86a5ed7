package com.solvarel.home.chat.model

import android.content.Context
import com.solrevik.button.BaseApplication
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

/**
 * Tells the chat list whether the back end is ready: true once the application has finished its
 * service start-up (BaseApplication.isInitComplete), false before. Checks every 500 ms until it
 * is ready, then completes.
 */
class AppearanceStatus(private val appContext: Context, private val scheduler: Scheduler) : ChatsPresenceSource {

    override fun observeChatsExist(): Observable<Boolean> =
            Observable.interval(0, 500, TimeUnit.MILLISECONDS, scheduler)
                    .map { isInitComplete() }
                    .takeUntil { ready -> ready }
                    .distinctUntilChanged()

    private fun isInitComplete(): Boolean {
        val application = appContext.applicationContext
        // Another Application class (tests) has no start-up to wait for.
        return application !is BaseApplication || application.isInitComplete
    }
}
