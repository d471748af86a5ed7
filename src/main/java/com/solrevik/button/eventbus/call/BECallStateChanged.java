/*
 * Immutable event carrying one integer call state, set at construction.
 */
package com.solrevik.button.eventbus.call;

public class BECallStateChanged {
	
	private final int state;
	
	public BECallStateChanged(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

}
