package com.afollestad.materialcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Stand-in (com.afollestad:material-camera is not served; the camera is a device): the builder
 * that starts the capture screen of the app's fork (VeonCaptureActivity, or VeonCaptureActivity2
 * unless forceCamera1 was called). Each option goes into the intent as an extra; the screen reads
 * the ones it uses.
 */
public class MaterialCamera {

    private final Activity activity;
    private final Fragment fragment;
    private final Intent extras = new Intent();
    private boolean forceCamera1;

    public MaterialCamera(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public MaterialCamera(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    public MaterialCamera saveDir(String dir) {
        extras.putExtra("save_dir", dir);
        return this;
    }

    public MaterialCamera primaryColor(int color) {
        extras.putExtra("primary_color", color);
        return this;
    }

    public MaterialCamera stillShot(boolean stillShot) {
        extras.putExtra("still_shot", stillShot);
        return this;
    }

    public MaterialCamera changeTitle(boolean changeTitle) {
        extras.putExtra("change_title", changeTitle);
        return this;
    }

    public MaterialCamera allowRetry(boolean allow) {
        extras.putExtra("allow_retry", allow);
        return this;
    }

    public MaterialCamera autoSubmit(boolean autoSubmit) {
        extras.putExtra("auto_submit", autoSubmit);
        return this;
    }

    public MaterialCamera defaultToFrontFacing(boolean frontFacing) {
        extras.putExtra("default_to_front_facing", frontFacing);
        return this;
    }

    public MaterialCamera allowChangeCamera(boolean allow) {
        extras.putExtra("allow_change_camera", allow);
        return this;
    }

    public MaterialCamera showPortraitWarning(boolean show) {
        extras.putExtra("show_portrait_warning", show);
        return this;
    }

    public MaterialCamera videoEncodingBitRate(int rate) {
        extras.putExtra("video_bit_rate", rate);
        return this;
    }

    public MaterialCamera audioEncodingBitRate(int rate) {
        extras.putExtra("audio_bit_rate", rate);
        return this;
    }

    public MaterialCamera videoFrameRate(int rate) {
        extras.putExtra("video_frame_rate", rate);
        return this;
    }

    public MaterialCamera qualityProfile(int profile) {
        extras.putExtra("quality_profile", profile);
        return this;
    }

    /** The recording length limit; -1 for none. */
    public MaterialCamera countdownMillis(long lengthLimitMs) {
        extras.putExtra("length_limit", lengthLimitMs);
        return this;
    }

    public MaterialCamera maxAllowedFileSize(long size) {
        extras.putExtra("max_allowed_file_size", size);
        return this;
    }

    public MaterialCamera forceCamera1() {
        forceCamera1 = true;
        return this;
    }

    private Intent getIntent() {
        Context context = activity;
        String screen = forceCamera1 ? "VeonCaptureActivity" : "VeonCaptureActivity2";
        // Named, as the fork's screens are part of the app, not of this library
        return new Intent(extras).setClassName(context, "com.afollestad.materialcamera." + screen);
    }

    public void start(int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(getIntent(), requestCode);
        } else {
            activity.startActivityForResult(getIntent(), requestCode);
        }
    }
}
