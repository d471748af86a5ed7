/*
 * Keeps a long period and a repeating flag, neither readable.
 */
package com.solrevik.button.events.conversation;

public class Schedule {

    private long period;
    private boolean repeating;

    public Schedule(long period, boolean repeating) {
        this.period = period;
        this.repeating = repeating;
    }
}
