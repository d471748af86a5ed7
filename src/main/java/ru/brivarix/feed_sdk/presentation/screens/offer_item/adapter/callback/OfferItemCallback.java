package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.callback;

/**
 * Three independent player events. onProgress carries the playback progress in percent.
 */
public interface OfferItemCallback {

    void onPlaybackPaused();

    void onPlaybackStarted();

    void onProgress(int percent);
}
