package com.google.android.exoplayer2.trackselection;

/*
 * Stand-in for ExoPlayer (no registry serves it): only the members the app calls. Media playback
 * is a device, so nothing is decoded or rendered.
 */
public class DefaultTrackSelector extends MappingTrackSelector {
    private final TrackSelection.Factory adaptiveTrackSelectionFactory;

    public DefaultTrackSelector() {
        this(null);
    }

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
