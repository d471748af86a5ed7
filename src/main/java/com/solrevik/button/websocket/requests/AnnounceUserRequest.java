/*
 * Message with code 69 whose header and body are both passed as null.
 */
package com.solrevik.button.websocket.requests;

import com.solrevik.button.websocket.core.Message2;

public class AnnounceUserRequest extends Message2 {

	public AnnounceUserRequest() {
		super(null, null, 69);
	}

}
