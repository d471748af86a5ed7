package com.solvarel.myveon

import com.solvarel.myveon.offers.OfferViewModel

/**
 * What the MyVeon screen asks for; MyVeonPresenter turns each into a MyVeonAction.
 */
sealed class MyVeonIntention {
    object Load : MyVeonIntention()
    object Refresh : MyVeonIntention()
    object Back : MyVeonIntention()
    object Dismiss : MyVeonIntention()
    data class ShowOffer(val viewModel: OfferViewModel) : MyVeonIntention()
    data class DeleteOffer(val viewModel: OfferViewModel) : MyVeonIntention()
    data class Navigation(val navItem: MyVeonNavigationItem) : MyVeonIntention()
}
