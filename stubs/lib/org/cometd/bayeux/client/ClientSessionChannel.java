package org.cometd.bayeux.client;

import org.cometd.bayeux.Message;

/**
 * Stand-in for the CometD Bayeux API (org.cometd.java:bayeux-api): a channel of a client session,
 * with the members the app calls.
 */
public interface ClientSessionChannel {

    /** The channel name, such as "/_genesys". */
    String getId();

    /** Receives the messages published on a channel. */
    interface MessageListener {
        void onMessage(ClientSessionChannel channel, Message message);
    }
}
