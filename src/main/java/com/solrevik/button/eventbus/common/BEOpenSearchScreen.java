/*
 * Event carrying an integer search type; no setter changes it.
 */
package com.solrevik.button.eventbus.common;

public class BEOpenSearchScreen {
	
	private int type;
	
	public BEOpenSearchScreen(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
	

}
