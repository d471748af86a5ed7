package com.google.android.exoplayer2.drm;

import java.util.UUID;

/*
 * Stand-in for ExoPlayer (no registry serves it): only the members the app calls. Media playback
 * is a device, so nothing is decoded or rendered.
 */
public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {
    private final UUID uuid;

    private FrameworkMediaDrm(UUID uuid) {
        this.uuid = uuid;
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        if (uuid == null) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        return new FrameworkMediaDrm(uuid);
    }
}
