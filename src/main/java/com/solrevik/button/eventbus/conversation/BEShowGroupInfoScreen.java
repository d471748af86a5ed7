/*
 * Immutable event carrying the long id of the group to show.
 */
package com.solrevik.button.eventbus.conversation;

public class BEShowGroupInfoScreen {
	
	private final long id;
	
	public BEShowGroupInfoScreen(long id) {
		
		this.id = id;
	}
	
	public long getId() {
		return id;
	}

}
