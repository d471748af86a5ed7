package com.solrevik.button.voice.engine;

/**
 * One statistics report of the voice engine for a call, as onSigStatisticsSend hands it over.
 * CallManager sends it to analytics under the generic event parameter names these fields carry.
 */
public class CallStatistics {

    /** Call id. */
    public final String label;
    /** Packets lost. */
    public final int count;
    /** Loss, as the engine counts it. */
    public final int duration;
    public final long startTime;
    public final long endTime;
    public final int min;
    /** Packets sent. */
    public final int size;
    /** Packets received. */
    public final int index;
    /** Audio device of the codec. */
    public final int max;
    /** Codec type. */
    public final int code;
    /** Packet loss rate. */
    public final double ratio;
    /** Loss rate. */
    public final double score;
    /** Capture start, NTP ms. */
    public final int first;
    /** Playout start, NTP ms. */
    public final int last;
    /** Capture delay. */
    public final int offset;
    /** Playout delay. */
    public final int limit;

    public CallStatistics(String callId, int lost, int loss, int stime, int itime, int min, int sent,
            int recv, int isacdev, int codecType, float plr, float lossRate, int captureStartNtpTimeMs,
            int playoutStartNtpTimeMs, int captureDelay, int playoutDelay) {
        this.label = callId;
        this.count = lost;
        this.duration = loss;
        this.startTime = stime;
        this.endTime = itime;
        this.min = min;
        this.size = sent;
        this.index = recv;
        this.max = isacdev;
        this.code = codecType;
        this.ratio = plr;
        this.score = lossRate;
        this.first = captureStartNtpTimeMs;
        this.last = playoutStartNtpTimeMs;
        this.offset = captureDelay;
        this.limit = playoutDelay;
    }
}
