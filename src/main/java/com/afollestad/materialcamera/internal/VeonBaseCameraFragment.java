/*
 * Extends the base camera fragment with gallery and exit buttons, an info label and touch
 * handling, and leaves stopCapture() to subclasses. onCreate looks up the base class's private
 * recording flag by reflection, and isRecording() reads that flag when choosing icons, pausing and
 * handling touches. onViewCreated binds the views with ButterKnife, then sets icons and control
 * visibility from the hosting BaseCaptureActivity; onDestroyView releases that binding. Picking
 * from the gallery starts SelectMediaActivity with request code 111, and a successful result is
 * passed to the hosting activity, which then finishes.
 */
package com.afollestad.materialcamera.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import com.solrevik.button.stories.media.SelectMediaActivity;
import com.solvarel.common.Nullables;
import com.jaldatro.common.log.Logger;
import com.jaldatro.veon.R;

import java.lang.reflect.Field;

public abstract class VeonBaseCameraFragment extends BaseCameraFragment implements View.OnTouchListener {

    protected float pinchDistance;
    protected float zoomLevel = 0;

    private Field recordingField;
    /**
     * Set by ButterKnife.bind in onViewCreated and nulled in onDestroyView, so a second teardown
     * does not unbind twice.
     */
    private Unbinder unbinder;
    @BindView(R.id.controlsFrame)
    View mControlsFrame;
    @BindView(R.id.gallery)
    protected ImageButton mButtonGallery;
    @BindView(R.id.exit)
    protected ImageButton mButtonExit;
    @BindView(R.id.info)
    protected TextView mInfoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The recording flag is a private field of the base fragment, so it is read by reflection
        try {
            // The name must match the field declared in BaseCameraFragment. If it is absent, the error is
            // logged and isRecording always returns false.
            recordingField = BaseCameraFragment.class.getDeclaredField("mIsRecording");
            recordingField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Logger.error(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        final int transparentColor = ContextCompat.getColor(view.getContext(), android.R.color.transparent);
        mControlsFrame.setBackgroundColor(transparentColor);

        // mInterface must be a BaseCaptureActivity, or this cast throws.
        final BaseCaptureActivity captureActivity = (BaseCaptureActivity) this.mInterface;
        setImageRes(mButtonGallery, captureActivity.iconGallery());
        setImageRes(mButtonExit, captureActivity.iconExit());
        // Lets onTouch turn a finger lift on the stillshot view into onClick(mButtonVideo) while
        // recording.
        mButtonStillshot.setOnTouchListener(this);

        // A view rebuilt while a recording with an output URI is still running gets the stop icon;
        // otherwise it gets the record icon and the did-record flag is cleared.
        if (mOutputUri == null || !isRecording()) {
            mButtonVideo.setImageResource(this.mInterface.iconRecord());
            this.mInterface.setDidRecord(false);
        } else
            mButtonVideo.setImageResource(this.mInterface.iconStop());

        updateControlVisibility(this.mInterface.useStillshot());
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super.onDestroyView clears the bound fields and listeners; the null
        // check matters because the binding throws when it is unbound twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        mButtonGallery = null;
        mButtonExit = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // In video mode a running recording is stopped before the fragment pauses; in stillshot
        // mode nothing is stopped.
        if (!this.mInterface.useStillshot() && isRecording())
            stopRecordingVideo(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A recording start of -1 is treated as unset and replaced with the current time before startCounter() runs.
        if (mInterface != null && (mInterface.countdownImmediately() || mInterface.getRecordingStart() > -1)) {
            if (mInterface.getRecordingStart() == -1) {
                mInterface.setRecordingStart(System.currentTimeMillis());
            }
            startCounter();
        } else {
            mRecordDuration.setText(com.afollestad.materialcamera.util.CameraUtil.getDurationString(0L));
        }
    }

    /**
     * Called from onViewCreated with useStillshot() and from onLongClickStillshot with false,
     * which switches to the video controls.
     */
    private void updateControlVisibility(boolean isStillshot) {
        mButtonVideo.setVisibility(isStillshot ? View.GONE : View.VISIBLE);
        mRecordDuration.setVisibility(isStillshot ? View.GONE : View.VISIBLE);

        // INVISIBLE rather than GONE keeps the stillshot button's layout space.
        mButtonStillshot.setVisibility(isStillshot ? View.VISIBLE : View.INVISIBLE);
        if (isStillshot) {
            setImageRes(mButtonStillshot, this.mInterface.iconStillshot());
        } else {
            setImageRes(mButtonVideo, this.mInterface.iconRecord());
        }
        // Shown only in stillshot mode and only when changeTitle() is true.
        mInfoText.setVisibility(isStillshot && ((BaseCaptureActivity) mInterface).changeTitle() ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.gallery)
    public void onClickGallery() {
        openGallery();
    }

    @OnClick(R.id.exit)
    public void onClickExit() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @OnLongClick(R.id.stillshot)
    public boolean onLongClickStillshot() {
        // Switches modes only when changeTitle() is true; returning false leaves the press
        // unconsumed. Otherwise the activity intent gets still_shot false and auto_record 0, the
        // video controls are shown, the subclass's stopCapture() runs, and true consumes the
        // press.
        if (!((BaseCaptureActivity) mInterface).changeTitle())
            return false;

        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("still_shot", false);
        intent.putExtra("auto_record", 0L);
        updateControlVisibility(false);
        stopCapture();

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While recording, lifting a finger from the stillshot button acts as a tap on the video
        // button and consumes the event; in every other case false lets the normal click and
        // long-click handling run.
        if (isRecording() && v.getId() == R.id.stillshot && event.getAction() == MotionEvent.ACTION_UP) {
            onClick(mButtonVideo);
            return true;
        }
        return false;
    }

    private void openGallery() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        BaseCaptureActivity captureActivity = (BaseCaptureActivity) this.mInterface;
        // Reset by setGalleryOpened(false) in onActivityResult for any request and any result.
        captureActivity.setGalleryOpened(true);
        // Request code 111 must match the check in onActivityResult; the media type extra is 1 in
        // stillshot mode and 3 otherwise, and multiselect follows allowMultiSelect().
        startActivityForResult(
                new Intent(activity, SelectMediaActivity.class)
                        .putExtra("EXTRA_IS_MULTISELECT", captureActivity.allowMultiSelect())
                        .putExtra("EXTRA_GET_MEDIA_TYPE", captureActivity.useStillshot() ? 1 : 3),
                111);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((BaseCaptureActivity) mInterface).setGalleryOpened(false);
        // Only a successful result for request 111 is forwarded: the returned intent is tagged
        // EXTRA_FROM_GALLERY and becomes the activity's result before it finishes. Other results
        // only reset the gallery flag.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, data.putExtra("EXTRA_FROM_GALLERY", true));
                activity.finish();
            }
        }
    }

    /**
     * Reads the base class flag through the reflected field; a missing field, or an
     * IllegalAccessException (which is logged), yields false.
     */
    private boolean isRecording() {
        boolean isRecording = false;
        try {
            isRecording = recordingField == null ? false : Nullables.isTrue((Boolean) recordingField.get(this));
        } catch (IllegalAccessException e) {
            Logger.error(e);
        }
        return isRecording;
    }

    /**
     * Straight-line distance between the first two pointers, so the event must carry at least two;
     * pointers at (0,0) and (30,40) give 50.
     */
    protected float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Called by onLongClickStillshot after the controls switch to video mode; each subclass
     * decides what stopping capture involves.
     */
    public abstract void stopCapture();
}
