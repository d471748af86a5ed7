package com.afollestad.materialcamera;

import android.app.Fragment;

import com.afollestad.materialcamera.internal.VeonCameraFragment;
import com.afollestad.materialcamera.internal.k;

public class VeonCaptureActivity extends k {
    /**
     * Returns a new VeonCameraFragment on every call; nothing is cached between calls.
     */
    @Override
    public Fragment a() {
        return VeonCameraFragment.newInstance();
    }
}
