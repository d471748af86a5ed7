/*
 * Callback contract that receives the ChannelInfo of a received message.
 */
package com.solvarel.home.chat;

import ru.brivarix.feed_sdk.data.offer.ChannelInfo;

public interface MessageListener {
    void onMessageReceived(ChannelInfo channel);
}
