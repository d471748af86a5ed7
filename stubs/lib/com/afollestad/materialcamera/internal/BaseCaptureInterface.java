package com.afollestad.materialcamera.internal;

/**
 * Stand-in (com.afollestad:material-camera is not served; the camera is a device): what a camera
 * fragment asks of its capture screen.
 */
public interface BaseCaptureInterface {

    boolean countdownImmediately();

    long getRecordingStart();

    void setRecordingStart(long start);

    long getLengthLimit();

    void setDidRecord(boolean didRecord);

    boolean useStillshot();

    int iconRecord();

    int iconStop();

    int iconStillshot();
}
