/*
 * Publishes network connectivity as a stream of booleans. It starts from the current connection
 * state and is updated by EventBus `FlagOption` events. Observers get the value throttled,
 * delivered on the given scheduler, and only when it changes.
 */
package com.solvarel.sync

import com.solrevik.button.events.message.settings.FlagOption
import com.solrevik.button.utils.ConnectionState
import com.solvarel.repositories.utils.RefCountedThrottle
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConnectivityObserver(private val scheduler: Scheduler) : SyncStatusSource {
    /**
     * Seeding with the current state gives each new subscriber a value at once. Serializing allows
     * `onNext` to be called from concurrent EventBus background threads.
     */
    private val stateSubject: Subject<Boolean> = BehaviorSubject
        .createDefault(ConnectionState.isConnected())
        .toSerialized()

    private val delayer = RefCountedThrottle(this, scheduler, 0L)

    override fun observeStatus(): Observable<Boolean> {
        return stateSubject
            .compose(delayer.throttle())
            .observeOn(scheduler)
            .distinctUntilChanged()
    }

    /**
     * Events arrive on a background thread, and only while this object is registered with an
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun connectivityChanged(event: FlagOption) = stateSubject.onNext(event.isEnabled)

    companion object
}
