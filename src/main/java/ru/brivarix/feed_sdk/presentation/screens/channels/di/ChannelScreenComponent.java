/*
 * Injection contract for the channel list screen: one call fills a fragment's members.
 */
package ru.brivarix.feed_sdk.presentation.screens.channels.di;

import ru.brivarix.feed_sdk.presentation.screens.channels.ChannelListFragment;

public interface ChannelScreenComponent {

    void inject(ChannelListFragment fragment);
}
