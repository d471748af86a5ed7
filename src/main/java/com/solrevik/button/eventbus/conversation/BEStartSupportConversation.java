/*
 * Immutable event holding a nullable Long conversation id, passed through unchanged from the
 * constructor.
 */
package com.solrevik.button.eventbus.conversation;

public class BEStartSupportConversation {
	
	private final Long conversationId;
	
	public BEStartSupportConversation(Long conversationUserId) {
		this.conversationId = conversationUserId;
	}

	public Long getConversationId() {
		return conversationId;
	}

}
