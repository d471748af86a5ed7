/*
 * Adapts a Kotlin lambda to the websocket response callback, passing each reply message straight
 * to it.
 */
package com.solrevik.button.stories.onboarding

import com.solrevik.button.websocket.WebsocketManager
import com.solrevik.button.websocket.core.Message2

internal class FunctionResponseListener(private val callback: (Message2) -> Unit) : WebsocketManager.ResponseCallback {
    override fun onResponse(message: Message2) {
        callback(message)
    }
}
