/*
 * Component contract that fills a FullscreenVideoActivity's injected fields;
 * DaggerFullscreenVideoComponent implements it.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.di;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.video.FullscreenVideoActivity;

public interface FullscreenVideoComponent {

    void inject(FullscreenVideoActivity activity);

}
