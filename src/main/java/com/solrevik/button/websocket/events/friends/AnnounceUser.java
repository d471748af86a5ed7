/*
 * Event that carries only its type code, passing no header or payload upward.
 */
package com.solrevik.button.websocket.events.friends;

import com.solrevik.button.websocket.events.ButtonEvent;

public class AnnounceUser extends ButtonEvent {
    public AnnounceUser() {
        super(null, null);
        this.type = 69;
    }
}
