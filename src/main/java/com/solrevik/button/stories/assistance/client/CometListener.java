package com.solrevik.button.stories.assistance.client;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

/**
 * Interface for the class that is a listener of messages from a CometD channel
 */
public interface CometListener {
	void onConnect();
	void onError();
	void onDisconnect();

	/**
	 * Receives each message together with the channel it arrived on.
	 */
	void onMessage(ClientSessionChannel channel, Message message);
}
