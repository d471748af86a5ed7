package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;

/*
 * Stand-in for ExoPlayer (no registry serves it): only the members the app calls. Media playback
 * is a device, so nothing is decoded or rendered.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
    @Override public Extractor[] createExtractors() {
        return new Extractor[] {new Mp4Extractor(), new Mp3Extractor()};
    }
}
