/*
 * Capture activity like VeonCaptureActivity, except that getFragment() supplies a new
 * VeonCamera2Fragment to BaseCaptureActivity.
 */
package com.afollestad.materialcamera;

import android.app.Fragment;

import com.afollestad.materialcamera.internal.VeonCamera2Fragment;
import com.afollestad.materialcamera.internal.BaseCaptureActivity;

public class VeonCaptureActivity2 extends BaseCaptureActivity {

    @Override
    public Fragment getFragment() {
        return VeonCamera2Fragment.newInstance();
    }
}
