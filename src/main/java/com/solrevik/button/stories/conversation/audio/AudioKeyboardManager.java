/*
 * Drives the hold-to-record audio keyboard: it binds the keyboard's views, reacts to
 * recorder-layout state changes by toggling hint views and the equalizer, and starts, stops or
 * cancels recording through MediaPlayerHelper. On STARTED_RECORDING it records into a new random
 * file name in the persistent media cache. When that recording observable completes and the file
 * exists, it asks MediaFilesConverterService to convert the file for the current conversation.
 * View updates run only while a layout is bound by setAudioKeyboard, and every state is then
 * forwarded to the listener given to setOnStateListener.
 */
package com.solrevik.button.stories.conversation.audio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solrevik.button.R;
import com.solrevik.button.cache.MediaPersistCacheImpl;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.media.services.MediaFilesConverterService;

import java.io.File;
import java.util.UUID;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class AudioKeyboardManager implements AudioRecorderViewLayout.OnStateListener {

    /**
     * Used for string lookups and to start the converter service.
     */
    private final Activity mContext;
    private final MediaPlayerHelper mediaPlayerHelper;
    /**
     * Sent with each conversion request; stays 0 until setConversationId is called.
     */
    private long conversationId;
    private MediaPersistCacheImpl mediaPersistCache;
    private AudioRecorderViewLayout.OnStateListener onStateListener;
    private AudioEqualizerView equalizer;
    private View leftText;
    private View leftArrow;
    private View rightText;
    private View rightArrow;
    /**
     * The current recording's subscription; replaced on each STARTED_RECORDING and unsubscribed by
     * reset.
     */
    private Subscription recordingSubscription;
    private TextView buttonText;
    private AudioRecorderViewLayout recordAudioLayout;


    public AudioKeyboardManager (Activity context) {
        mContext = context;
        mediaPlayerHelper = new MediaPlayerHelper();
        mediaPersistCache = MediaPersistCacheImpl.getInstance(context.getApplicationContext());
    }

    public void setOnStateListener(AudioRecorderViewLayout.OnStateListener onStateListener) {
        this.onStateListener = onStateListener;
    }

    public void setAudioKeyboard(View keyboard) {
        recordAudioLayout = (AudioRecorderViewLayout) keyboard.findViewById(R.id.record_audio_layout);
        equalizer = ((AudioEqualizerView) keyboard.findViewById(R.id.record_audio_equalizer));
        equalizer.setDefaultText(mContext.getString(R.string.audio_keyboard_descript));
        leftText = keyboard.findViewById(R.id.left_text);
        leftArrow = keyboard.findViewById(R.id.left_arrow);
        rightText = keyboard.findViewById(R.id.right_text);
        rightArrow = keyboard.findViewById(R.id.right_arrow);
        buttonText = ((TextView) keyboard.findViewById(R.id.record_audio_text));
        // Registered last, so the layout cannot call onState before the view fields above are
        // assigned.
        recordAudioLayout.setOnStateListener(this);
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Unsubscribing first stops the recording observer from delivering, so its callbacks cannot
     * reset a layout being released; each step is guarded, so calling reset twice is harmless.
     */
    public void reset() {
        if (recordingSubscription != null && !recordingSubscription.isUnsubscribed()) {
            recordingSubscription.unsubscribe();
        }
        if(recordAudioLayout != null) {
            recordAudioLayout.reset();
            // With the listener cleared and the field nulled, any later onState skips every view
            // update.
            recordAudioLayout.setOnStateListener(null);
            recordAudioLayout = null;
        }
        if(mediaPlayerHelper != null) {
            mediaPlayerHelper.resetRecorder();
        }
        onStateListener = null;
    }

    @Override
    public void onState(AudioRecorderViewLayout.State state) {
        ButtonLogger.info("New audio state"+state.name());
        switch (state) {
            case STOPPED:
                // The layout check also covers the other view fields, because setAudioKeyboard
                // assigns them together and reset nulls only the layout.
                if (recordAudioLayout != null) {
                    leftArrow.setVisibility(View.GONE);
                    leftText.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                    buttonText.setText(R.string.record);
                    equalizer.stopEquilizer(mContext.getString(R.string.audio_keyboard_descript));
                }
                break;
            case STARTED_RECORDING:
                // No view change here; the hint views and equalizer start only when RECORDING
                // follows.
                processStartedRecording();
                break;
            case RECORDING:
                if (recordAudioLayout != null) {
                    leftArrow.setVisibility(View.VISIBLE);
                    leftText.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.VISIBLE);
                    buttonText.setText(R.string.audio_recording);
                    equalizer.startEqualizer();
                }
                break;
            case CANCELLED:
                // The recorder is cancelled before the UI resets; the equalizer shows the
                // cancelled text instead of the default hint.
                if (mediaPlayerHelper != null) {
                    mediaPlayerHelper.cancelRecording();
                }
                if (recordAudioLayout != null) {
                    leftArrow.setVisibility(View.GONE);
                    leftText.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                    buttonText.setText(R.string.record);
                    equalizer.stopEquilizer(mContext.getString(R.string.canceled));
                }
                break;
            case SENT:
                // SENT differs from CANCELLED only in calling stopRecording rather than
                // cancelRecording, and in the equalizer's text.
                if (mediaPlayerHelper != null) {
                    mediaPlayerHelper.stopRecording();
                }
                if (recordAudioLayout != null) {
                    leftArrow.setVisibility(View.GONE);
                    leftText.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);
                    buttonText.setText(R.string.record);
                    equalizer.stopEquilizer(mContext.getString(R.string.sent_status));
                }
                break;
            default:
                break;
        }
        // Forwarded after local handling for every state, including unhandled ones.
        if (onStateListener != null) {
            onStateListener.onState(state);
        }
    }


    /**
     * Builds the target path as the cache directory, a separator and a random UUID, then
     * subscribes to the recording. Only the bare UUID, not the full path, goes to the converter
     * service.
     */
    private void processStartedRecording() {
        final String captureAudioFileName = UUID.randomUUID().toString();
        final String fileName = mediaPersistCache.getCacheDirectoryPath()
                + File.separator
                + captureAudioFileName;

        // Unsubscribing an earlier, still active recording leaves at most one observer able to
        // request a conversion.
        if(recordingSubscription != null && !recordingSubscription.isUnsubscribed()){
            recordingSubscription.unsubscribe();
        }

        Observable<MediaPlayerHelper.Media> recordingObservable = mediaPlayerHelper.startRecording(fileName);
        // A null observable means recording did not start, so nothing is subscribed and the
        // previous subscription stays in the field.
        if(recordingObservable != null) {

            recordingSubscription = recordingObservable.subscribe(new Observer<MediaPlayerHelper.Media>() {

                @Override
                public void onCompleted() {
                    ButtonLogger.info("COMPLETE AUDIO");

                    File file = new File(fileName);
                    // Conversion is requested only if the recorder actually wrote the file.
                    if (file.exists() && mContext != null) {
                        Intent intent = new Intent(mContext, MediaFilesConverterService.class)
                                .setAction("REQUEST_AUDIO_CONVERT_FROM_FILE")
                                .putExtra("CAPTURED_MEDIA_FILE_NAME", captureAudioFileName)
                                .putExtra("CONVERSATION_ID", conversationId);
                        mContext.startService(intent);
                    }
                    if(recordAudioLayout != null) {
                        // Returns the record button to idle once the recording finishes.
                        recordAudioLayout.reset();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ButtonLogger.exception(e);
                    // Cancellation and other failures differ only in the log line; both reset the
                    // layout, and neither requests a conversion.
                    if(e instanceof MediaPlayerHelper.CancelAudioRecordThrowable) {
                        ButtonLogger.error("ERROR CANCELLED");
                    } else {
                        ButtonLogger.error("ERROR AUDIO");
                    }
                    if(recordAudioLayout != null) {
                        recordAudioLayout.reset();
                    }
                }

                @Override
                public void onNext(MediaPlayerHelper.Media media) {
                }
            });
        }
    }
}
