/*
 * Immutable event carrying one boolean connected state, fixed at construction.
 */
package com.solrevik.button.eventbus.common.network;

public class BENetworkConnectionChanged {
	
	private final boolean connected;
	
	public BENetworkConnectionChanged(boolean connected) {
		this.connected = connected;
	}

	public boolean isConnected() {
		return connected;
	}
	
}
