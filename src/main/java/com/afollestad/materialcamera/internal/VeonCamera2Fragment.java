package com.afollestad.materialcamera.internal;

import butterknife.BindView;

import com.jaldatro.veon.R;

/**
 * The capture screen's Camera2 fragment, with its preview surface. The camera is a device that
 * this build does not drive: nothing is drawn into the surface, so stopping the capture only ends
 * a recording that was marked.
 */
public class VeonCamera2Fragment extends VeonBaseCameraFragment {

    @BindView(R.id.texture)
    AutoFitTextureView mTextureView;

    public static VeonCamera2Fragment newInstance() {
        return new VeonCamera2Fragment();
    }

    @Override
    public void stopCapture() {
        stopRecordingVideo(false);
    }
}
