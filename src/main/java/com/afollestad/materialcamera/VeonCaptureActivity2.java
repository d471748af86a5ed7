package com.afollestad.materialcamera;

import android.app.Fragment;

import com.afollestad.materialcamera.internal.VeonCamera2Fragment;
import com.afollestad.materialcamera.internal.k;

public class VeonCaptureActivity2 extends k {

    /**
     * Same as VeonCaptureActivity, but supplies VeonCamera2Fragment instead.
     */
    @Override
    public Fragment a() {
        return VeonCamera2Fragment.newInstance();
    }
}
