/*
 * Marker event with no payload; subscribers match on its class.
 */
package com.solrevik.button.eventbus.conversation;

public class BELeftConversation {

}
