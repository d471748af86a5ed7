package com.solrevik.button.websocket.requests;

import com.solrevik.button.websocket.core.Message2;

/**
 * Carries only the code 22, with a null header and body.
 */
public class BareRequestType22 extends Message2 {

	public BareRequestType22() {
		super(null, null, 22);
	}

}
