/*
 * Turns chat actions into navigation commands and hands them to the navigator registered under
 * "ChatWithSupport". SupportChatFragment registers that key while its view exists. When no
 * navigator is found, the ?. skips the call, so the action does nothing.
 */
package com.solvarel.chat.details.support

import android.content.Context
import android.content.Intent
import com.solrevik.button.events.conversation.UserRef
import com.solrevik.button.stories.common.dialogs.ClearConversationDialog
import com.solrevik.button.stories.share.SelectConversationActivity
import com.solvarel.navigation.CallbackRegistry
import com.solvarel.navigation.MessageCommand
import com.solvarel.navigation.NavigationCallback
import com.solvarel.navigation.ReplaceFragmentCommand
import com.solvarel.navigation.StartActivityForResultCommand
import com.jaldatro.veon.R

class ChatPresenterImpl(
        navigatorHolder: CallbackRegistry, context: Context)
    : ChatPresenter(navigatorHolder) {

    /**
     * Only the application context is kept, so the presenter does not hold on to an Activity.
     */
    private val appContext: Context = context.applicationContext

    private fun currentNavigator(): NavigationCallback? = getNavigatorHolder()?.get("ChatWithSupport")

    override fun showClearConversationDialog(conversationId: Long) {
        currentNavigator()?.onResult(
                ReplaceFragmentCommand(ClearConversationDialog.newInstance(conversationId, false), "CLEAR_CONVERSATION"))
    }

    override fun forwardMessages(messageIds: List<Long>) {
        // Request code 13 lets the receiver of the activity result match it to this forward
        // request.
        currentNavigator()?.onResult(
                StartActivityForResultCommand(
                        Intent(appContext, SelectConversationActivity::class.java).apply { putExtra("SHARE_TITLE", appContext.getString(R.string.forward)) },
                        13))
    }

    override fun showMessageDetails(userId: Long) {
        currentNavigator()?.onResult(MessageCommand(UserRef(userId)))
    }


    companion object
}
