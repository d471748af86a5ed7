/*
 * Declares an empty class with no fields or methods, so only its type carries meaning.
 */
package com.solrevik.button.eventbus.conversation;

public class BELeavedConversation {
}
