/*
 * Counts started activities and, on each change to the count or the override, tells the
 * NetworkServiceController whether the app is in the foreground or background. Callers pair
 * acquire with release. The last release waits 2000 ms on the main-thread handler, so an acquire
 * within that window cancels it and no background notice goes out.
 */
package com.solrevik.button;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaldatro.common.log.Logger;

public class VisibilityTracker {

    private final Context context;
    private NetworkServiceController listener;
    private boolean overridden;
    /**
     * Number of holds; it drops only through decrementAndNotify, run either directly or from the
     * delayed message.
     */
    private int activeCount;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            decrementAndNotify();
        }
    };

    VisibilityTracker(Context context) {
        this.context = context;
    }

    void setListener(NetworkServiceController listener) {
        this.listener = listener;
    }

    public void acquire() {
        // A pending delayed release means this acquire takes over that hold, so the count stays as
        // is and no one is notified.
        if (handler.hasMessages(5000)) {
            handler.removeMessages(5000);
        } else {
            activeCount++;
            notifyListener();
        }
    }

    public void release() {
        if (activeCount > 1) {
            decrementAndNotify();
        } else {
            // the last release is delayed so a quick acquire can cancel it
            handler.sendEmptyMessageDelayed(5000, 2000);
        }
    }

    private void decrementAndNotify() {
        activeCount--;
        notifyListener();
    }

    public void setOverride(boolean override) {
        overridden = override;
        notifyListener();
    }

    public void notifyListener() {
        if (listener != null) {
            // The override forces a foreground notice whatever the count.
            if (overridden || isOnForeground()) {
                listener.onForeground();
            } else {
                listener.onBackground();
            }
        }
    }

    public boolean isIdle() {
        return activeCount == 0;
    }

    public boolean isOnForeground() {
        // With no holds, the answer comes from the process importance: foreground only when it
        // equals IMPORTANCE_FOREGROUND.
        if (activeCount <= 0) {
            android.app.ActivityManager.RunningAppProcessInfo myProcess = new android.app.ActivityManager.RunningAppProcessInfo();
            android.app.ActivityManager.getMyMemoryState(myProcess);
            boolean onForeground = myProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            Logger.debug("isOnForeground: %b, %d", onForeground, myProcess.importance);
            return onForeground;
        }
        return true;
    }
}
