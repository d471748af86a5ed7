/*
 * Capture activity whose camera screen is a new VeonCameraFragment, handed to BaseCaptureActivity
 * through getFragment().
 */
package com.afollestad.materialcamera;

import android.app.Fragment;

import com.afollestad.materialcamera.internal.VeonCameraFragment;
import com.afollestad.materialcamera.internal.BaseCaptureActivity;

public class VeonCaptureActivity extends BaseCaptureActivity {
    @Override
    public Fragment getFragment() {
        return VeonCameraFragment.newInstance();
    }
}
