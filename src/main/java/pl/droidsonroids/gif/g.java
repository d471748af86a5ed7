/*
 * Runs on a schedule: each run asks c.f for a delay. A delay of 0 or more stores its due time in
 * c.c_3 and, while c is visible with c.b set and c.h clear, replaces this task on c.a with one due
 * that much later. A negative delay stops rescheduling by clearing c.b.
 */
package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class g extends h {

    g(b_2 drawable) {
        super(drawable);
    }

    @Override
    public void a() {
        final long delay = c.f.a(c.e);
        if (delay >= 0) {
            c.c_3 = SystemClock.uptimeMillis() + delay;
            if (c.isVisible() && c.b && !c.h) {
                c.a.remove(this);
                c.j = c.a.schedule(this, delay, TimeUnit.MILLISECONDS);
            }

            // Only when c.g has entries and c.d() equals c.f.n() - 1 is the code c.e() sent, due
            // at the stored time.
            if (!c.g.isEmpty() && c.d() == c.f.n() - 1) {
                c.i.sendEmptyMessageAtTime(c.e(), c.c_3);
            }
        } else {
            c.c_3 = Long.MIN_VALUE;
            c.b = false;
        }

        // -1 asks the handler to invalidate the drawable on the main thread
        if (c.isVisible() && !c.i.hasMessages(-1)) {
            c.i.sendEmptyMessageAtTime(-1, 0);
        }
    }
}
