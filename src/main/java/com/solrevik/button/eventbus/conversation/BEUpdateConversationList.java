/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.solrevik.button.eventbus.conversation;

public class BEUpdateConversationList {

}
