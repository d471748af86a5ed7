/*
 * Immutable screen state that the reducer replaces by copy; it starts empty.
 */
package com.solvarel.myveon

import com.solvarel.myveon.offers.OfferViewModel

data class MyVeonState(
        val userModel: MyVeonUserModel = MyVeonUserModel(),
        val offers: List<OfferViewModel> = emptyList()
)
