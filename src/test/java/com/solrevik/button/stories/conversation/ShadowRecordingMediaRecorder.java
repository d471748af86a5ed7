package com.solrevik.button.stories.conversation;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The microphone and its encoder (a device): Robolectric's recorder, which keeps the recorder's state, and on stop
 * leaves the recording in the output file as an encoder does ({@link #VOICE}, the same sound each time).
 */
@Implements(MediaRecorder.class)
public class ShadowRecordingMediaRecorder extends ShadowMediaRecorder {

    static final byte[] VOICE = new byte[6000];

    static {
        for (int i = 0; i < VOICE.length; i++) VOICE[i] = (byte) (Math.sin(i / 8.0) * 100);
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        try {
            Files.write(Paths.get(getOutputPath()), VOICE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
