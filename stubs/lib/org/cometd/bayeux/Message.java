package org.cometd.bayeux;

/**
 * Stand-in for the CometD Bayeux API (org.cometd.java:bayeux-api, whose Maven parent POM is not
 * served): one Bayeux message, with the members the app calls.
 */
public interface Message {

    /** The channel the message was published on, such as "/_genesys". */
    String getChannel();

    /** The whole message as JSON text. */
    String getJSON();
}
