package com.afollestad.materialcamera.internal;

/**
 * The capture screen's camera fragment (Camera1). The camera is a device that this build does not
 * drive: no preview is opened, so stopping the capture only ends a recording that was marked.
 */
public class VeonCameraFragment extends VeonBaseCameraFragment {

    public static VeonCameraFragment newInstance() {
        return new VeonCameraFragment();
    }

    @Override
    public void stopCapture() {
        stopRecordingVideo(false);
    }
}
