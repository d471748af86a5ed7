/*
 * Message with code 22 whose header and body are both passed as null.
 */
package com.solrevik.button.websocket.requests;

import com.solrevik.button.websocket.core.Message2;

public class AnnounceFriendRequest extends Message2 {

	public AnnounceFriendRequest() {
		super(null, null, 22);
	}

}
