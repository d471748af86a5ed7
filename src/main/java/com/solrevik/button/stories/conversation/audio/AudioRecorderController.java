/*
 * Connects the recording gesture layout to a MediaPlayerHelper recorder and to the hint views
 * around it. Each gesture state from AudioRecorderViewLayout updates the views, starts, cancels or
 * finishes a recording, and is then passed on to an optional outer listener. When a recording
 * completes and its file exists, MediaFilesConverterService is started with the file name and
 * conversation id. States arrive only after bindViews registers this controller. release
 * unsubscribes, detaches the layout, frees the recorder and drops the view and listener
 * references.
 */
package com.solrevik.button.stories.conversation.audio;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.media.services.MediaFilesConverterService;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.io.File;
import java.util.UUID;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class AudioRecorderController implements AudioRecorderViewLayout.StateListener {

    private AudioRecorderViewLayout recorderLayout;
    private AudioEqualizerView equalizerView;
    private View leftText;
    private View leftArrow;
    private View rightText;
    private View rightArrow;
    private TextView statusText;

    private Context context;
    /**
     * Used only for recording; each controller creates its own helper.
     */
    private final MediaPlayerHelper recordingHelper;
    private AudioRecorderViewLayout.StateListener stateListener;
    /**
     * Subscription to the current recording. It is replaced on each new recording and unsubscribed
     * on release.
     */
    private Subscription subscription;
    /**
     * Put into the converter request when a recording completes, so it must be set before then.
     */
    private long conversationId;

    public AudioRecorderController(Context context) {
        this.context = context;
        recordingHelper = new MediaPlayerHelper();
    }

    public void setStateListener(AudioRecorderViewLayout.StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * The state listener is registered last, after every view field is assigned, so callbacks
     * always find the views set.
     */
    public void bindViews(View rootView) {
        recorderLayout = ButterKnife.findById(rootView, R.id.record_audio_layout);
        equalizerView = ButterKnife.findById(rootView, R.id.record_audio_equalizer);
        equalizerView.setDefaultText(context.getString(R.string.audio_keyboard_descript));
        leftText = rootView.findViewById(R.id.left_text);
        leftArrow = rootView.findViewById(R.id.left_arrow);
        rightText = rootView.findViewById(R.id.right_text);
        rightArrow = rootView.findViewById(R.id.right_arrow);
        statusText = ButterKnife.findById(rootView, R.id.record_audio_text);
        recorderLayout.setOnStateListener(this);
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Unsubscribing first means a later completion or error from the recorder no longer reaches
     * the observer, so no converter request follows release. The nulled recorderLayout is what the
     * view branches of onStateChanged check before touching the other views.
     */
    public void release() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (recorderLayout != null) {
            recorderLayout.cancelGesture();
            recorderLayout.setOnStateListener(null);
            recorderLayout = null;
        }
        if (recordingHelper != null) {
            recordingHelper.releaseRecorder();
        }
        equalizerView = null;
        leftText = null;
        leftArrow = null;
        rightText = null;
        rightArrow = null;
        statusText = null;
        stateListener = null;
    }

    @Override
    public void onStateChanged(AudioRecorderViewLayout.State state) {
        Logger.debug("New audio state %s", state.name());
        switch (state) {
            // STOPPED, CANCELLED and SENT all hide the swipe hints and reset the status text. They
            // differ only in the message shown in the equalizer view and in what happens to the
            // recorder.
            case STOPPED:
                if (recorderLayout != null) {
                    leftArrow.setVisibility(View.GONE);
                    leftText.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                    statusText.setText(R.string.record);
                    equalizerView.showText(context.getString(R.string.audio_keyboard_descript));
                }
                break;
            case STARTED_RECORDING:
                // Unlike the other cases this needs no recorderLayout check, because
                // startRecording only uses the helper and context.
                startRecording();
                break;
            case RECORDING:
                if (recorderLayout != null) {
                    leftArrow.setVisibility(View.VISIBLE);
                    leftText.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.audio_recording);
                    equalizerView.start();
                }
                break;
            case CAN_CANCELL:
                if (recorderLayout != null) {
                    equalizerView.showText(context.getString(R.string.audio_keyboard_descript_cancel));
                }
                break;
            case CANCELLED:
                // cancelRecording errors the subject with CancelAudioRecordThrowable, so the
                // observer below logs a cancel and sends no converter request.
                if (recordingHelper != null) {
                    recordingHelper.cancelRecording();
                }
                if (recorderLayout != null) {
                    leftArrow.setVisibility(View.GONE);
                    leftText.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                    statusText.setText(R.string.record);
                    equalizerView.showText(context.getString(R.string.canceled));
                }
                break;
            case SENT:
                // finishRecording completes the subject, which triggers the converter request in
                // the observer below.
                if (recordingHelper != null) {
                    recordingHelper.finishRecording();
                }
                if (recorderLayout != null) {
                    leftArrow.setVisibility(View.GONE);
                    leftText.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                    statusText.setText(R.string.record);
                    equalizerView.showText(context.getString(R.string.sent_status));
                }
                break;
            default:
                break;
        }
        // The outer listener is told after the local handling; release clears it, so nothing is
        // forwarded afterwards.
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /**
     * Each recording gets a random UUID file name in the media upload directory. The previous
     * subscription is dropped first so its callbacks do not act on the new recording. Subscribing
     * is what creates and starts the MediaRecorder, on the calling thread since no scheduler is
     * given.
     */
    private void startRecording() {
        final String fileName = UUID.randomUUID().toString();
        final String filePath = CacheUtils.getMediaUploadDir(context) + File.separator + fileName;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        Observable<MediaPlayerHelper.AudioProgress> observable = recordingHelper.startRecording(filePath);
        if (observable != null) {
            subscription = observable
                    .subscribe(new Observer<MediaPlayerHelper.AudioProgress>() {
                        @Override
                        public void onCompleted() {
                            Logger.debug("COMPLETE AUDIO");
                            File file = new File(filePath);
                            if (file.exists()) {
                                Intent i = new Intent(context, MediaFilesConverterService.class)
                                        .setAction("REQUEST_AUDIO_CONVERT_FROM_FILE")
                                        .putExtra("CAPTURED_MEDIA_FILE_NAME", fileName)
                                        .putExtra("CONVERSATION_ID", conversationId);
                                context.startService(i);
                            }
                            if (recorderLayout != null) {
                                recorderLayout.cancelGesture();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.debug(e);
                            if (e instanceof MediaPlayerHelper.CancelAudioRecordThrowable) {
                                Logger.error("ERROR CANCELLED");
                            } else {
                                Logger.error("ERROR AUDIO");
                            }
                            if (recorderLayout != null) {
                                recorderLayout.cancelGesture();
                            }
                        }

                        @Override
                        public void onNext(MediaPlayerHelper.AudioProgress audioProgress) {
                            onProgress(audioProgress);
                        }

                        void onProgress(MediaPlayerHelper.AudioProgress audioProgress) {
                        }
                    });
        }
    }

}
