package com.solrevik.button.voice.engine;

/**
 * Plain holder for per-call voice statistics. All fields are public and mutable, and nothing here
 * checks their ranges, so any value can be set after construction.
 */
public class CallStatistics {

  /** Application version. */
  public String appVersion;

  /** Time in seconds for preparing media call */
  public int callSetupSeq;

  /** Time in seconds after call was started until it was picked up */
  public int waitingAnswerSeq;

  /** Time in seconds elapsed to punch hole to NAT */
  public int natPunchingSeq;

  /** Total talk time in seconds */
  public int talkTimeSeq;

  /** Temporary failures in incoming RTP media stream */
  public int tempRtpFailSec;

  /** Cause of call disconnection */
  public int causeEndOfCall;

  public int reconnects;

  /** Outgoing bit rate */
  public int outBitRate;

  /** Incoming bit rate */
  public int inBitRate;

  /** Percentage of incoming packet loss */
  public float inPacketLostPercent;

  /** Percentage of outgoing packet loss */
  public float outPacketLostPercent;

  /** Delay added by jitter buffer, ms */
  public int inJitterBufferMs;

  /** Round trip time */
  public int outRtt;

  /** One-to-one call mode */
  public int p2p;

  /** Network type used to make call */
  public int networkType;

  /**
   * Parameters match the field declaration order one to one and are stored unchanged. Many are
   * adjacent ints, so swapping two of them still compiles; callers must keep the exact order.
   */
  public CallStatistics(String _appVersion, int _callSetupSeq, int _waitingAnswerSeq,
      int _natPunchingSeq, int _talkTimeSeq, int _tempRtpFailSec, int _causeEndOfCall,
      int _reconnects, int _outBitRate, int _inBitRate, float _inPacketLostPercent,
      float _outPacketLostPercent, int _inJitterBufferMs, int _outRtt, int _p2p, int _networkType) {
    appVersion = _appVersion;
    callSetupSeq = _callSetupSeq;
    waitingAnswerSeq = _waitingAnswerSeq;
    natPunchingSeq = _natPunchingSeq;
    talkTimeSeq = _talkTimeSeq;
    tempRtpFailSec = _tempRtpFailSec;
    causeEndOfCall = _causeEndOfCall;
    reconnects = _reconnects;
    outBitRate = _outBitRate;
    inBitRate = _inBitRate;
    inPacketLostPercent = _inPacketLostPercent;
    outPacketLostPercent = _outPacketLostPercent;
    inJitterBufferMs = _inJitterBufferMs;
    outRtt = _outRtt;
    p2p = _p2p;
    networkType = _networkType;
  }
}
