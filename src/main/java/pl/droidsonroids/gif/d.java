/*
 * Messages are handled on the main looper. The drawable is held only weakly, so a queued message
 * does not keep it alive and does nothing once it has been collected.
 */
package pl.droidsonroids.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Invalidates the drawable on message -1, otherwise passes the message code to its listeners.
 */
class d extends Handler {

    private final WeakReference<b_2> a;

    public d(b_2 drawable) {
        super(Looper.getMainLooper());
        a = new WeakReference<>(drawable);
    }

    @Override
    public void handleMessage(Message msg) {
        b_2 drawable = a.get();
        if (drawable != null) {
            if (msg.what == -1) {
                drawable.invalidateSelf();
            } else {
                // Every code other than -1 goes unchanged to each entry of the drawable's g list.
                for (a_2 listener : drawable.g) {
                    listener.a(msg.what);
                }
            }
        }
    }
}
