/*
 * ClockSource whose now() returns ServerTime.currentServerTime() instead of a local clock reading.
 */
package com.solvarel.sync;

import com.solrevik.button.db.ServerTime;

public final class SystemClock2 implements ClockSource {

    @Override
    public long now() {
        return ServerTime.currentServerTime();
    }

}
