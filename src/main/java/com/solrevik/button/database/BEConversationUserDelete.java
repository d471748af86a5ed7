/*
 * Event carrying a conversation user id; getConversationItemId returns that user id as given to
 * the constructor.
 */
package com.solrevik.button.database;

public class BEConversationUserDelete extends ModelItemEvent {
    private Long conversationUserId;

    public BEConversationUserDelete(Long conversationUserId) {
        this.conversationUserId = conversationUserId;
    }

    public Long getConversationItemId() {
        return conversationUserId;
    }
}
