package com.afollestad.materialcamera.internal;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.jaldatro.veon.R;

/**
 * Stand-in (com.afollestad:material-camera is not served; the camera is a device): the capture
 * screen of the app's fork. It shows the fragment that getFragment gives and reads its options
 * from the extras that MaterialCamera put in the intent. No photo or video is ever taken, so the
 * screen only ends cancelled, or with what the fork's gallery button returns.
 */
public abstract class BaseCaptureActivity extends Activity implements BaseCaptureInterface {

    private long recordingStart = -1;
    private boolean didRecord;
    private boolean galleryOpened;

    public abstract Fragment getFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, getFragment()).commit();
        }
    }

    @Override
    public boolean countdownImmediately() {
        return getIntent().getBooleanExtra("countdown_immediately", false);
    }

    @Override
    public long getRecordingStart() {
        return recordingStart;
    }

    @Override
    public void setRecordingStart(long start) {
        recordingStart = start;
    }

    @Override
    public long getLengthLimit() {
        return getIntent().getLongExtra("length_limit", -1);
    }

    @Override
    public void setDidRecord(boolean didRecord) {
        this.didRecord = didRecord;
    }

    /** Still shot (photo) rather than video; the fork's long press turns it off in the intent. */
    @Override
    public boolean useStillshot() {
        return getIntent().getBooleanExtra("still_shot", false);
    }

    @Override
    public int iconRecord() {
        return R.drawable.ic_video;
    }

    @Override
    public int iconStop() {
        return R.drawable.ic_close;
    }

    @Override
    public int iconStillshot() {
        return R.drawable.ic_camera;
    }

    /** The fork's gallery button. */
    public int iconGallery() {
        return R.drawable.camera_gallery;
    }

    /** The fork's exit button. */
    public int iconExit() {
        return R.drawable.ic_close_white;
    }

    /** The fork's changeTitle option: the info line shows, and a long press on the shutter turns to video. */
    public boolean changeTitle() {
        return getIntent().getBooleanExtra("change_title", false);
    }

    /** Whether the fork's gallery picks several items. */
    public boolean allowMultiSelect() {
        return getIntent().getBooleanExtra("allow_multi_select", false);
    }

    /** Set while the fork's gallery is open over the camera. */
    public void setGalleryOpened(boolean opened) {
        galleryOpened = opened;
    }
}
