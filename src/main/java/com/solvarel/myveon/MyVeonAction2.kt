/*
 * Lists the MyVeon actions as a sealed hierarchy, so a `when` over them can be exhaustive; the
 * offer actions carry the offer's view model.
 */
package com.solvarel.myveon

import com.solvarel.common.mvi.MviResult
import com.solvarel.myveon.offers.OfferViewModel

sealed class MyVeonAction2 {
    object Load : MyVeonAction2()
    /**
     * Refresh is the only action that also implements MviResult, so it can be passed where a
     * result is expected.
     */
    object Refresh : MyVeonAction2(), MviResult
    object Dismiss : MyVeonAction2()
    object Back : MyVeonAction2()
    data class ShowOffer(val viewModel: OfferViewModel) : MyVeonAction2()
    data class DeleteOffer(val viewModel: OfferViewModel) : MyVeonAction2()
    data class Navigation(val navItem: MyVeonNavigationItem) : MyVeonAction2()
}
