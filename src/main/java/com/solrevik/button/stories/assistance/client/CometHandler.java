/*
 * Receives the comet client's connection changes and every message arriving on the subscribed chat
 * channel.
 */
package com.solrevik.button.stories.assistance.client;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public interface CometHandler {

    void onConnect();

    void onConnectError();

    void onDisconnect();

    void onMessage(ClientSessionChannel channel, Message message);
}
