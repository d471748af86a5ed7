/*
 * A closed set of screen actions: four carry no data, and five carry the offer, offer id or
 * navigation item they act on, so a `when` over them can be exhaustive.
 */
package com.solvarel.myveon

import ru.brivarix.feed_sdk.data.offer.OfferItem

sealed class MyVeonAction {
    object Dismiss : MyVeonAction()
    object Refresh : MyVeonAction()
    object Back : MyVeonAction()
    object Close : MyVeonAction()
    /**
     * Global offers are named by a numeric id plus a string offer id, while Russia offers carry
     * the whole OfferItem.
     */
    data class ShowGlobalOffer(val id: Long, val offerId: String) : MyVeonAction()
    data class ShowRussiaOffer(val offerItem: OfferItem) : MyVeonAction()
    data class DeleteGlobalOffer(val offerId: Long) : MyVeonAction()
    data class DeleteRussiaOffer(val offerItem: OfferItem) : MyVeonAction()
    data class Navigation(val navItem: MyVeonNavigationItem) : MyVeonAction()
}
