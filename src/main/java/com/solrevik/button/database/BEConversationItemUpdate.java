/*
 * Event carrying the id of a conversation item, exposed through its getter, as one of the
 * ModelItemEvent types.
 */
package com.solrevik.button.database;

public class BEConversationItemUpdate extends ModelItemEvent {
    private Long conversationItemId;

    public BEConversationItemUpdate(Long conversationItemId) {
        this.conversationItemId = conversationItemId;
    }

    public Long getConversationItemId() {
        return conversationItemId;
    }
}
