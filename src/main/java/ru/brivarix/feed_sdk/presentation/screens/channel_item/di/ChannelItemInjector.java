/*
 * Declares the single operation that fills a ChannelItemActivity's dependencies.
 */
package ru.brivarix.feed_sdk.presentation.screens.channel_item.di;

import ru.brivarix.feed_sdk.presentation.screens.channel_item.ChannelItemActivity;

public interface ChannelItemInjector {

    void inject(ChannelItemActivity activity);
}
