/*
 * Process-wide tracker of whether the app's events are ready, which posts EventBus events when
 * that changes. Readiness is persisted in preferences and loaded when getInstance is first called.
 * scheduleReady starts a 5-second delayed mark on the main thread, lockForUpdate cancels it and
 * blocks further scheduling, and markReady applies it at once. The ready, updating and usersReady
 * flags are shared across threads as volatile fields.
 */
package com.solrevik.button.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solrevik.button.events.Indicator;
import com.solrevik.button.events.Toggle;
import com.solvarel.PrefsModule;
import com.jaldatro.common.log.Logger;

import org.greenrobot.eventbus.EventBus;

public class ReadinessTracker {

    private final Handler handler;
    /**
     * Persists readiness, then posts a Toggle that is true only when this run flips ready from
     * false, so repeated runs post Toggle(false); it also clears the updating lock.
     */
    private final Runnable readyRunnable = new Runnable() {
        @Override
        public void run() {
            PrefsModule.getPrefs().putBoolean("EVENTS_APPEARANCE_HANDLER_READY", true);

            final Toggle event = new Toggle(!ready);
            EventBus.getDefault().post(event);

            ready = true;
            updating = false;
        }
    };

    /**
     * Loaded from preferences on the first getInstance call; reset clears only this in-memory
     * copy, not the stored value.
     */
    private volatile boolean ready;
    /**
     * Set by lockForUpdate and cleared only when readyRunnable runs, so scheduleReady does nothing
     * in between.
     */
    private volatile boolean updating;
    private volatile boolean usersReady;

    private static Context appContext;

    private static final ReadinessTracker instance = new ReadinessTracker();

    /**
     * The Handler is bound to the main looper, so delayed runs of readyRunnable execute on the
     * main thread.
     */
    private ReadinessTracker() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only the first call stores the context and loads the persisted flag, and it seeds usersReady
     * from it; later calls ignore their argument and return the same instance.
     */
    public static ReadinessTracker getInstance(Context appContext) {
        synchronized (ReadinessTracker.class) {
            if (null == ReadinessTracker.appContext) {
                ReadinessTracker.appContext = appContext.getApplicationContext();
                instance.ready = PrefsModule.getPrefs().getBoolean("EVENTS_APPEARANCE_HANDLER_READY", false);
                instance.usersReady = instance.ready;
            }

            return instance;
        }
    }

    void lockForUpdate() {
        Logger.debug("lockForUpdateState");
        updating = true;
        handler.removeCallbacks(readyRunnable);
    }

    /**
     * When not yet ready, this cancels any pending delayed run and executes the runnable
     * synchronously on the calling thread.
     */
    public void markReady() {
        Logger.debug("markReady");
        if (ready) {
            final Toggle event = new Toggle(false);
            EventBus.getDefault().post(event);
        } else {
            handler.removeCallbacks(readyRunnable);
            readyRunnable.run();
        }
    }

    void markUsersReady() {
        Logger.debug("markUsersReady");
        // The Indicator is true only on the first call, because usersReady is set after posting.
        final Indicator event = new Indicator(!usersReady);
        EventBus.getDefault().post(event);
        usersReady = true;
    }

    /**
     * Each call replaces any pending run, so a burst of calls fires once, 5000 ms after the last
     * one.
     */
    public void scheduleReady() {

        if (ready || updating) {
            return;
        }
        handler.removeCallbacks(readyRunnable);
        handler.postDelayed(readyRunnable, 5000);
    }


    public boolean isReady() {
        return ready;
    }


    public boolean isReadyOrUsersReady() {
        return ready || usersReady;
    }

    public void requestReady() {
        scheduleReady();
    }

    public void reset() {
        Logger.debug("reset");
        ready = false;
    }


}
