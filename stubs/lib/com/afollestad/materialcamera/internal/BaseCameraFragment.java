package com.afollestad.materialcamera.internal;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialcamera.util.CameraUtil;
import com.jaldatro.veon.R;

/**
 * Stand-in (com.afollestad:material-camera is not served; the camera is a device): the camera
 * fragment of the app's fork without a camera. It shows the controls of
 * mcam_fragment_videocapture; the shutter and record buttons take nothing and close the capture
 * screen cancelled.
 */
public class BaseCameraFragment extends Fragment implements View.OnClickListener {

    protected BaseCaptureInterface mInterface;
    protected ImageButton mButtonVideo;
    protected ImageButton mButtonStillshot;
    protected TextView mRecordDuration;
    /** Where a capture was written; stays null, as nothing is captured. */
    protected String mOutputUri;
    private boolean mIsRecording;

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mInterface = (BaseCaptureInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mcam_fragment_videocapture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mButtonVideo = (ImageButton) view.findViewById(R.id.video);
        mButtonStillshot = (ImageButton) view.findViewById(R.id.stillshot);
        mRecordDuration = (TextView) view.findViewById(R.id.recordDuration);
        mButtonVideo.setOnClickListener(this);
        mButtonStillshot.setOnClickListener(this);
    }

    protected void setImageRes(ImageView view, int res) {
        view.setImageResource(res);
    }

    /** Shows the time since the recording start. */
    protected void startCounter() {
        long start = mInterface.getRecordingStart();
        mRecordDuration.setText(CameraUtil.getDurationString(start < 0 ? 0 : System.currentTimeMillis() - start));
    }

    public void stopRecordingVideo(boolean reachedZero) {
        mIsRecording = false;
        mInterface.setDidRecord(false);
    }

    @Override
    public void onClick(View view) {
        if (mIsRecording) {
            stopRecordingVideo(false);
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
