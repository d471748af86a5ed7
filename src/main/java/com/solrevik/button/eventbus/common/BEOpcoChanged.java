/*
 * Immutable event carrying a single isOpco flag, fixed at construction.
 */
package com.solrevik.button.eventbus.common;

public class BEOpcoChanged {
	
	private final boolean isOpco;
	
	public BEOpcoChanged(boolean isOpco) {		
		this.isOpco = isOpco;
	}

	public boolean isOpco() {
		return isOpco;
	}
	
	

}
