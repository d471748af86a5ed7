/*
 * Immutable event carrying the long id of the conversation that the delete dialog concerns.
 */
package com.solrevik.button.eventbus.conversation;

public class BEShowDeleteConversationDialog {
	
	private final long conversationId;
	
	

	public BEShowDeleteConversationDialog(long conversationId) {
		this.conversationId = conversationId;
	}

	public long getConversationId() {
		return conversationId;
	}
	
	

}
