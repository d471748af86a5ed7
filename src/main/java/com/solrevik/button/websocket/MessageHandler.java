/*
 * Callback contract through which a decoded call event is handed on.
 */
package com.solrevik.button.websocket;

import com.solrevik.button.websocket.request.call.CallEvent;

public interface MessageHandler {

    void onMessage(CallEvent call);
}
