/*
 * Abstract navigation entry points for the chat screen, built on NavigatorHost with the given
 * callback registry.
 */
package com.solvarel.chat.details.support

import com.solvarel.navigation.CallbackRegistry
import com.solvarel.navigation.NavigatorHost

abstract class ChatPresenter(navigatorHolder: CallbackRegistry) : NavigatorHost(navigatorHolder) {

    abstract fun showClearConversationDialog(conversationId: Long)
    abstract fun forwardMessages(messageIds: List<Long>)
    abstract fun showMessageDetails(userId: Long)

    companion object
}
