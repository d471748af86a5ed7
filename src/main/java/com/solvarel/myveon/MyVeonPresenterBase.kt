/*
 * Declares the navigation requests the screen can make, implemented by MyVeonNavigator, and the
 * registry key under which the layout's callback is found.
 */
package com.solvarel.myveon

import com.solvarel.navigation.CallbackRegistry
import com.solvarel.navigation.NavigatorHost
import ru.brivarix.feed_sdk.data.offer.OfferItem

abstract class MyVeonPresenterBase(navigatorHolder: CallbackRegistry) : NavigatorHost(navigatorHolder) {

    companion object {
        // Key under which the layout's navigation callback is looked up
        @JvmField
        val layoutClassName: String = MyVeonLayout::class.java.name
    }

    abstract fun openVeonApp()

    abstract fun openOfferById(offerId: Long)

    abstract fun openOffer(offerItem: OfferItem)

    abstract fun openUserSettings()

    abstract fun openHelp()
}
