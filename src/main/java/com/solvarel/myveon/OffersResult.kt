/*
 * Closed set of results that the interactor passes to the presenter's reducer. Global and Russia
 * results share their user fields through OffersResultUser, so one toUserModel covers both, but
 * their offers differ in type: OfferSummary versus OfferItem. Because the class is sealed, the
 * reducer's when must cover every subclass.
 */
package com.solvarel.myveon

import com.solvarel.identity.Opco
import com.solvarel.repositories.entities.OfferSummary
import com.solvarel.utils.avatars.SelfAvatarParams
import ru.brivarix.feed_sdk.data.offer.OfferItem

sealed class OffersResult {

    interface OffersResultUser {
        val opco: Opco
        val showWelcomeState: Boolean
        val userFirstName: String
        val userLastName: String
        val userAvatar: SelfAvatarParams
    }

    data class GlobalOffersResult(override val opco: Opco,
                                  override val showWelcomeState: Boolean,
                                  override val userFirstName: String,
                                  override val userLastName: String,
                                  override val userAvatar: SelfAvatarParams,
                                  val offers: List<OfferSummary>
    ) : OffersResult(), OffersResultUser

    data class RussiaOffersResult(override val opco: Opco,
                                  override val showWelcomeState: Boolean,
                                  override val userFirstName: String,
                                  override val userLastName: String,
                                  override val userAvatar: SelfAvatarParams,
                                  val offers: List<OfferItem>
    ) : OffersResult(), OffersResultUser

    /**
     * Carries no data; the reducer keeps the previous state when it receives this.
     */
    object EmptyOffersResult : OffersResult()
}
