/*
 * Singleton that signals, with an EventBus BEEventsEnded post, that incoming events have gone
 * quiet: each eventAppears call restarts a 5-second timer on the main looper, and when it fires it
 * sets ready, stores the flag in preferences and posts. While ready or locked, eventAppears does
 * nothing; markReady fires at once, and reset clears ready so the timer can run again.
 */
package com.solrevik.button.websocket;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.solrevik.button.eventbus.common.BEEventsEnded;
import com.solrevik.button.preferencehelper.PreferencesHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Handler for tracking events appearance.
 * Sends event when no new events appeared during 5 sec timeout.
 */
public class EventsAppearanceHandler {
    private static final EventsAppearanceHandler instance = new EventsAppearanceHandler();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set on the first getInstance call; the stored ready flag is read only at that point.
     */
    private static Context appContext;
    private boolean ready;
    private volatile boolean locked;

    private EventsAppearanceHandler() {
    }


    public static EventsAppearanceHandler getInstance(Context context) {
        synchronized (EventsAppearanceHandler.class){
            if (appContext == null){
                appContext = context.getApplicationContext();
                SharedPreferences preferences = PreferencesHelper.getPreferences(appContext);
                instance.ready = preferences.getBoolean("EVENTS_APPEARANCE_HANDLER_READY", false);
            }
        }

        return instance;
    }

    /**
     * Cancels a pending timer and blocks later restarts.
     */
    void lockForUpdateState() {
        locked = true;
        handler.removeCallbacks(readyRunnable);
    }

    /**
     * Runs the ready work at once on the caller's thread, not through the handler.
     */
    void markReady() {
        handler.removeCallbacks(readyRunnable);
        readyRunnable.run();
    }

    private Runnable readyRunnable = new Runnable() {
        @Override
        public void run() {
            ready = true;
            PreferencesHelper.getPreferences(appContext)
                    .edit()
                    .putBoolean("EVENTS_APPEARANCE_HANDLER_READY", true)
                    .apply();

            EventBus.getDefault().post(new BEEventsEnded());
        }
    };

    void eventAppears() {
        // Each call pushes the post 5000 ms later, so it only fires after a 5-second gap with no
        // calls.
        if (!ready && !locked) {
            handler.removeCallbacks(readyRunnable);
            handler.postDelayed(readyRunnable, 5000L);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void loggedIn() {
        eventAppears();
    }

    /**
     * Clears only the in-memory flag; the stored preference stays true.
     */
    public void reset() {
        ready = false;
    }
}
