/*
 * Turns each navigation request into a command and hands it to the navigation callback registered
 * under the layout's class name, which carries it out. Requests that need the callback's own
 * argument are wrapped as ActionCommand lambdas, while activity starts and events travel as plain
 * data in StartActivityCommand and MessageCommand.
 */
package com.solvarel.myveon

import android.content.Context
import android.content.Intent
import com.solrevik.button.events.me.OpenSettings
import com.solrevik.button.events.conversation.UserRef
import com.solrevik.button.offers.OfferUtils
import com.solrevik.button.stories.me.SetUserActivity
import com.solvarel.navigation.ActionCommand
import com.solvarel.navigation.CallbackRegistry
import com.solvarel.navigation.MessageCommand
import com.solvarel.navigation.NavigationCallback
import com.solvarel.navigation.StartActivityCommand
import com.jaldatro.veon.sdk.VeonActivity
import ru.brivarix.feed_sdk.data.offer.OfferItem

class MyVeonNavigator(navigatorHolder: CallbackRegistry,
                      private val context: Context
) : MyVeonPresenterBase(navigatorHolder) {

    /**
     * Returns null when the holder is missing or nothing is registered under layoutClassName, so
     * every open call below then silently does nothing.
     */
    private fun findRouter(): NavigationCallback? = getNavigatorHolder()?.get(layoutClassName)

    /**
     * The lambda is not run here; it is handed over for the callback to invoke with its own
     * argument.
     */
    override fun openVeonApp() {
        findRouter()?.onResult(ActionCommand {
            VeonActivity.openTour(it)
        })
    }

    override fun openUserSettings() {
        val intent = Intent(context, SetUserActivity::class.java)
        findRouter()?.onResult(StartActivityCommand(intent))
    }

    override fun openHelp() {
        findRouter()?.onResult(MessageCommand(OpenSettings()))
    }

    override fun openOfferById(offerId: Long) {
        findRouter()?.onResult(MessageCommand(UserRef(offerId)))
    }

    override fun openOffer(offerItem: OfferItem) {
        findRouter()?.onResult(ActionCommand {
            OfferUtils.openOffer(it, offerItem)
        })
    }
}
