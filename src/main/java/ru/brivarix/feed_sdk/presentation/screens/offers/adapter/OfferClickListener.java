/*
 * Receives two kinds of taps on list items: a tap on the offer itself and a tap on its favorite
 * control.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter;

import ru.brivarix.feed_sdk.presentation.model.AdapterItem;

public interface OfferClickListener {
    void onOfferClick(AdapterItem item);

    void onFavoriteClick(AdapterItem item);
}
