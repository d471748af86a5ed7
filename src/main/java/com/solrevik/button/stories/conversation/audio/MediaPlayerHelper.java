/*
 * Wraps one MediaRecorder and one MediaPlayer, each exposed as an Observable backed by a
 * PublishSubject. The device object is created and started in a doOnSubscribe action, so nothing
 * records or plays until a caller subscribes. Control methods and Android callbacks later end the
 * session by completing or erroring that same subject. Starting a new session first terminates the
 * previous subject if it is still open. The recorder, player and subject fields are shared by
 * those actions, the callbacks and the control methods.
 */
package com.solrevik.button.stories.conversation.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;

import com.jaldatro.common.logging.Logger;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.PublishSubject;

class MediaPlayerHelper {

    /**
     * Non-null from creation in the subscribe action until stop, release or a failed prepare sets
     * it back to null.
     */
    private MediaRecorder recorder;
    private PublishSubject<AudioProgress> recordSubject;
    private PublishSubject<AudioProgress> playSubject;
    /**
     * Set only once the player is prepared and started, so isPlayingPath is false while
     * preparation is pending.
     */
    private String playingPath;
    private MediaPlayer player;

    Observable<AudioProgress> startRecording(final String path) {
        // If hasCompleted() and hasThrowable() are both false for the previous recording subject,
        // it is completed and its recorder released, so the old subscriber finishes before the new
        // subject replaces it.
        if (recordSubject != null && !recordSubject.hasCompleted() && !recordSubject.hasThrowable()) {
            recordSubject.onCompleted();
            releaseRecorder();
        }
        // The recorder is created only inside the action passed to doOnSubscribe, not here.
        recordSubject = PublishSubject.create();
        return recordSubject
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // An empty path errors the subject at once, and no recorder is created.
                        if (TextUtils.isEmpty(path)) {
                            recordSubject.onError(new Throwable("File path is empty"));
                            return;
                        }

                        // MediaRecorder requires the audio source before the output format, the
                        // encoder after the format, and every setter before prepare and start; the
                        // calls below keep that order.
                        recorder = new MediaRecorder();
                        recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        recorder.setAudioSamplingRate(44100);
                        recorder.setOutputFile(path);
                        recorder.setMaxDuration(300000); //max 5 minutes
                        recorder.setMaxFileSize(1000000); // Approximately 1 megabytes
                        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                            @Override
                            public void onInfo(MediaRecorder mediaRecorder, int i, int i1) {
                                // Reaching either limit stops and releases the recorder, then
                                // completes the subject, so the subscriber gets onCompleted and
                                // the file is kept. If that throws, the recorder is released and
                                // the subject errors instead.
                                if (i == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED || i == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                                    try {
                                        stopRecorder();
                                        recordSubject.onCompleted();
                                    } catch (Throwable e) {
                                        if (recorder != null) {
                                            try {
                                                recorder.release();
                                            } catch (Throwable th) {
                                                Logger.debug(th);
                                            }
                                        }
                                        recordSubject.onError(e);
                                    }
                                }
                            }
                        });
                        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                            @Override
                            public void onError(MediaRecorder mediaRecorder, int i, int i1) {
                                // A recorder error stops and releases the recorder, then errors
                                // the subject with a generic message.
                                stopRecorder();
                                recordSubject.onError(new Throwable("Error occured"));
                            }
                        });

                        try {
                            // If prepare fails, the recorder is released and cleared, and start is
                            // never reached.
                            recorder.prepare();
                        } catch (IOException e) {
                            recordSubject.onError(new Throwable("Media Recorder prepare failed"));
                            recorder.release();
                            recorder = null;
                            return;
                        }
                        recorder.start();
                    }
                });
    }

    /**
     * Resets before releasing. Any throwable is logged rather than rethrown, so callers such as
     * release can use it whatever state the recorder is in.
     */
    void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.reset();
                recorder.release();
                recorder = null;
            } catch (Throwable e) {
                Logger.debug(e);
            }
        }
    }

    /**
     * Used from the recorder callbacks. It swallows failures and leaves the subject to its caller.
     */
    private void stopRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
                recorder = null;
            } catch (Throwable throwable) {
                Logger.debug(throwable);
            }
        }
    }

    /**
     * MediaRecorder.stop throws when no valid data was recorded, and the catch then frees the
     * recorder through releaseRecorder. The subject completes either way, so the subscriber's
     * onCompleted runs even when stop failed.
     */
    void finishRecording() {
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (Throwable e) {
            Logger.debug(e);
            releaseRecorder();
        }
        if (recordSubject != null) {
            recordSubject.onCompleted();
        }
    }

    /**
     * The subject errors before the recorder stops, so the subscriber sees
     * CancelAudioRecordThrowable as soon as the cancel is requested.
     */
    void cancelRecording() {
        if (recordSubject != null) {
            recordSubject.onError(new CancelAudioRecordThrowable());
        }
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (Throwable e) {
            Logger.debug(e);
            releaseRecorder();
        }
    }

    /**
     * A paused player, or one still preparing, returns false.
     */
    boolean isPlayingPath(String path) {
        return player != null && player.isPlaying() && playingPath != null && playingPath.equals(path);
    }

    MediaPlayer getPlayer() {
        return player;
    }

    Observable<AudioProgress> startPlayback(final Context context, final String path, final File file) {
        Observable<MediaPlayerHelper.AudioProgress> observable = null;
        // Completing the old subject ends the previous subscriber's session before anything else
        // changes.
        if (playSubject != null && !playSubject.hasCompleted() && !playSubject.hasThrowable()) {
            playSubject.onCompleted();
        }
        // Calling again for the path that is playing acts as a toggle: the player is stopped and
        // null is returned.
        if (playingPath != null && playingPath.equals(path) && player != null && player.isPlaying()) {
            stopPlayback();
        } else {
            // A previous player is stopped and released here. A fresh MediaPlayer is created in the
            // action passed to b.
            playingPath = null;
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }
            playSubject = PublishSubject.create();
            observable = playSubject
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // A null or nonexistent file completes the subject with no items.
                            if (file == null || !file.exists()) {
                                playSubject.onCompleted();
                                return;
                            }

                            player = new MediaPlayer();
                            try {
                                // Before Lollipop the speakerphone is turned on through
                                // AudioManager before playing.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                                    mAudioManager.setSpeakerphoneOn(true);
                                }
                                player.setDataSource(file.getAbsolutePath());
                                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        if (playSubject != null) {
                                            playSubject.onCompleted();
                                        }
                                    }
                                });
                                player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                    @Override
                                    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                                        return false;
                                    }
                                });
                                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                                        // Returning false lets MediaPlayer also call the
                                        // completion listener after an error.
                                        if (playSubject != null) {
                                            playSubject.onError(new Throwable("play error"));
                                        }
                                        return false;
                                    }
                                });
                                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer2) {
                                        // stopPlayback may have cleared player before asynchronous
                                        // preparation finished.
                                        if (player == null) {
                                            Logger.warn("onPrepared: mediaPlayer is null");
                                            if (playSubject != null) {
                                                playSubject.onError(new Throwable("null player"));
                                            }
                                            return;
                                        }
                                        // playingPath is set only after start, and the single
                                        // progress item with value 1 follows a 20 ms pause.
                                        player.start();
                                        playingPath = path;
                                        try {
                                            Thread.sleep(20);
                                        } catch (InterruptedException e) {
                                            Logger.debug(e);
                                        }
                                        playSubject.onNext(new AudioProgress(path, 1));
                                    }
                                });
                                // prepareAsync returns at once and the prepared listener starts
                                // playback, so this action does not block the subscribing thread.
                                player.prepareAsync();
                            } catch (java.io.IOException e) {
                                if (playSubject != null) {
                                    playSubject.onError(new Throwable("Media Player error"));
                                }
                            }
                        }
                    });
        }
        return observable;
    }

    /**
     * Pauses only a playing player and leaves the subject open, so the subscription continues.
     */
    void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Restarts a paused player. After stopPlayback the player is null and this does nothing.
     */
    void resumePlayback() {
        if (player != null) {
            if (!player.isPlaying()) {
                player.start();
            }
        }
    }

    /**
     * The subject completes first. The player is stopped only if it is playing, but it is released
     * and the player and path fields are cleared in every case.
     */
    void stopPlayback() {
        // Completing first delivers onCompleted to AudioPlaybackManager's observer, which sets its
        // state to 0 and notifies listeners.
        if (playSubject != null) {
            playSubject.onCompleted();
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        player = null;
        playingPath = null;
    }

    /**
     * Item emitted by the subjects. The player emits it once, with progress 1, after preparing,
     * and it carries the path to AudioPlaybackManager.
     */
    public static class AudioProgress {
        String path;
        public int progress;

        public AudioProgress(String path, int progress) {
            this.path = path;
            this.progress = progress;
        }
    }

    /**
     * Marks a user cancel so subscribers can tell it apart from recorder failures with instanceof.
     */
    static class CancelAudioRecordThrowable extends Throwable {

    }

}
