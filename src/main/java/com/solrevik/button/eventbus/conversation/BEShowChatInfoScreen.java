/*
 * Immutable event carrying the long id of the chat to show.
 */
package com.solrevik.button.eventbus.conversation;

public class BEShowChatInfoScreen {
	
	private final long id;
	
	public BEShowChatInfoScreen(long id) {
		
		this.id = id;
	}
	
	public long getId() {
		return id;
	}

}
