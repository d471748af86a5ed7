/*
 * Runs the screen as an MVI loop: the view's intentions are mapped to actions for the interactor,
 * and the results it emits are folded into a new MyVeonState by the reducer. The loop starts from
 * a default empty state with the Load intention. Global and Russia results go through the same
 * user-model builder and offer converter, so both produce the same state shape for the view.
 */
package com.solvarel.myveon

import com.solvarel.common.mvi.MviPresenter
import com.solvarel.identity.Opco
import com.solvarel.myveon.offers.EmptyFeedItem
import com.solvarel.myveon.offers.FeedMapper
import com.solvarel.myveon.offers.MyVeonGlobalOfferViewModel
import com.solvarel.myveon.offers.MyVeonRussiaOfferViewModel

class MyVeonPresenter(
        interactor: MyVeonFeature,
        private val offersConverter: FeedMapper
) : MviPresenter<MyVeonIntention, MyVeonAction, OffersResult, MyVeonState>(interactor) {

    override fun getInitialState() = MyVeonState()

    override fun getInitialIntention(): MyVeonIntention = MyVeonIntention.Load

    /**
     * Offer intentions branch on the view model's type: a global model supplies its id, plus
     * offerId when showing, and a Russia model supplies its OfferItem. Any other OfferViewModel
     * subtype throws IllegalArgumentException, so a new subtype must be added to both the show and
     * delete branches.
     */
    override fun getIntentionMapper(): (MyVeonIntention) -> MyVeonAction = { intention ->
        when (intention) {
            is MyVeonIntention.Refresh -> MyVeonAction.Refresh
            is MyVeonIntention.Back -> MyVeonAction.Dismiss
            is MyVeonIntention.ShowOffer -> when (intention.viewModel) {
                is MyVeonGlobalOfferViewModel ->
                        MyVeonAction.ShowGlobalOffer(intention.viewModel.id, intention.viewModel.offerId)
                is MyVeonRussiaOfferViewModel -> MyVeonAction.ShowRussiaOffer(intention.viewModel.offerItem)
                else -> throw IllegalArgumentException("Unsupported view model: ${intention.viewModel}")
            }
            is MyVeonIntention.DeleteOffer -> when (intention.viewModel) {
                is MyVeonGlobalOfferViewModel -> MyVeonAction.DeleteGlobalOffer(intention.viewModel.id)
                is MyVeonRussiaOfferViewModel -> MyVeonAction.DeleteRussiaOffer(intention.viewModel.offerItem)
                else -> throw IllegalArgumentException("Unsupported view model: ${intention.viewModel}")
            }
            is MyVeonIntention.Navigation -> MyVeonAction.Navigation(intention.navItem)
            is MyVeonIntention.Dismiss -> MyVeonAction.Close
            is MyVeonIntention.Load -> MyVeonAction.Back
        }
    }

    /**
     * Each result replaces both the user model and the offer list. For example, a Global result
     * with zero offers gives offers = [EmptyFeedItem], and one with three offers gives three
     * converted items. EmptyOffersResult returns prevState unchanged, keeping the earlier user and
     * offers instead of clearing them.
     */
    override fun getReducer(): (MyVeonState, OffersResult) -> MyVeonState = { prevState, result ->
        when (result) {
            // An empty offer list is shown as a single placeholder item
            is OffersResult.GlobalOffersResult -> prevState.copy(
                    userModel = result.toUserModel(),
                    offers = if (result.offers.isNotEmpty()) result.offers.map { offersConverter.map(it) }
                    else listOf(EmptyFeedItem)
            )

            is OffersResult.RussiaOffersResult -> prevState.copy(
                    userModel = result.toUserModel(),
                    offers = if (result.offers.isNotEmpty()) result.offers.map { offersConverter.map(it) }
                    else listOf(EmptyFeedItem)
            )

            is OffersResult.EmptyOffersResult -> prevState
        }
    }

    /**
     * The opco state is UNKNOWN only when opco is Opco.UNKNOWN and ASSOCIABLE for any other opco.
     * Arguments are positional, so their order must match MyVeonUserModel's constructor: welcome
     * flag, opco state, opco, first name, last name, avatar.
     */
    private fun OffersResult.OffersResultUser.toUserModel() = MyVeonUserModel(
            showWelcomeState,
            if (opco != Opco.UNKNOWN) MyVeonOpcoState.ASSOCIABLE else MyVeonOpcoState.UNKNOWN,
            opco, userFirstName, userLastName, userAvatar
    )

    /**
     * Ends the presenter's use by its layout. Nothing is held here to release: the view disposes its
     * own states() and bind() subscriptions, and the component that owns this presenter is dropped.
     */
    fun destroy() {
    }
}
