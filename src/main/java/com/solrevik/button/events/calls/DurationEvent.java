package com.solrevik.button.events.calls;

/**
 * Posted when a call ended, with its duration; the main screen then recounts its badges.
 */
public class DurationEvent {

    private final long duration;

    public DurationEvent(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
