/*
 * Holds one call's flags and runs its duration timer on the supplied Handler. ensureTimerStarted
 * starts the timer at most once until timerStarted is cleared. startTimer records the server start
 * time and bumps a stored call counter only on the first start, then schedules timerTask. Each
 * second, timerTask adds the elapsed time and pushes the formatted duration to CallPresenterImpl
 * while the state allows. callId and seq identify the call in log lines and presenter updates.
 */
package com.solrevik.button.stories.call;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;

import com.solrevik.button.db.ServerTime;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.call.presenter.CallPresenterImpl;
import com.solrevik.button.utils.DateTimeUtils;
import com.jaldatro.common.log.Logger;

/**
 * Class for manage current call state
 * Stores all the params for current call.
 */
public class CallEntity {
    private int state;
    private final String callId;
    private final String seq;
    private int type;
    private boolean onHold;
    private boolean incoming;
    private boolean timerStarted;
    /**
     * Accumulated talk time in milliseconds, built only from elapsedRealtime deltas, so wall-clock
     * changes do not affect it.
     */
    private long callTimer;
    private long lastTick;
    private long callStartTime;
    private boolean muted;
    private boolean speakerOn;
    private int cause;

    private final Context context;
    private final Handler handler;

    /**
     * Set on the first startTimer call, so the start time and the CALLS_NUM counter are recorded
     * once per entity even if the timer restarts.
     */
    private boolean countedCall;

    public int getState() {
        return state;
    }

    public void setState(final int state) {
        this.state = state;
    }

    public String getCallId() {
        return callId;
    }

    void setOnHold(final boolean onHold) {
        this.onHold = onHold;
    }

    boolean isOnHold() {
        return onHold;
    }

    void setTimerStarted(final boolean timerStarted) {
        this.timerStarted = timerStarted;
    }

    public void setIncoming(final boolean incoming) {
        this.incoming = incoming;
    }

    long getCallTimer() {
        return callTimer;
    }

    public String getSeq() {
        return seq;
    }

    CallEntity(Context context, final String callId, final String seq, final Handler handler) {
        this.context = context;
        this.callId = callId;
        this.seq = seq;
        this.handler = handler;
    }

    private void startTimer() {
        if (!countedCall) {
            countedCall = true;
            callStartTime = ServerTime.currentServerTime();
            final SharedPreferences preferences = PrefUtils.getPreferences(context);
            final int callsNum = preferences.getInt("CALLS_NUM", 0) + 1;
            preferences.edit()
                    .putInt("CALLS_NUM", callsNum)
                    .apply();
        }
        // Because lastTick is reset on every start, the gap between a stop and a restart is not
        // added to callTimer.
        lastTick = SystemClock.elapsedRealtime();
        handler.postDelayed(timerTask, 1000);
    }

    public boolean isIncoming() {
        return incoming;
    }

    public void setMuted(final boolean muted) {
        this.muted = muted;
    }

    /**
     * While timerStarted is true, repeated calls post no second loop; clearing it with
     * setTimerStarted(false) lets a later call start the loop again.
     */
    void ensureTimerStarted() {
        if (!timerStarted) {
            timerStarted = true;
            startTimer();
        }
    }

    long getCallStartTime() {
        return callStartTime;
    }

    void setCallStartTime(final long callStartTime) {
        this.callStartTime = callStartTime;
    }

    public int getType() {
        return type;
    }

    boolean isTimerStarted() {
        return timerStarted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setSpeakerOn(final boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // A tick reschedules itself only in the state 7 or 8 branch; a current call state of
            // 0, or any other entity state, ends the loop by posting nothing.
            final int callState = CallManager.getInstance(context).getCurrentCallState();
            if (callState == 0) {
                Logger.debug("Call timer cleanup: %s, %s", seq, callId);
            } else if (state == 7 || state == 8) {
                long currentTime = SystemClock.elapsedRealtime();
                // Adds the real elapsed gap rather than a fixed 1000 ms, so late ticks stay
                // accurate: ticks at 10,000 and 11,020 ms add 1,020 ms.
                callTimer += currentTime - lastTick;
                lastTick = currentTime;
                final String time = DateTimeUtils.formatDuration(callTimer);
                CallPresenterImpl.getInstance(context).updateCallerInfo(seq, callId, time);
                handler.postDelayed(timerTask, 1000);
            }
        }
    };

    @Override
    public String toString() {
        return "CallEntity[ state=" + state +
                ", cause=" + cause +
                ", callId=" + callId +
                ", seq=" + seq +
                ", type=" + type +
                ", onHold=" + onHold +
                ", incoming=" + incoming +
                ", timerStarted=" + timerStarted +
                ", callTimer=" + callTimer +
                ", callStartTime=" + callStartTime +
                ", muted=" + muted +
                ", speakerOn=" + speakerOn +
                ']';
    }
}
