package ru.brivarix.feed_sdk.presentation.screens.offers.adapter;

import ru.brivarix.feed_sdk.presentation.model.AdapterItem;

/**
 * Told when an offer of a list is tapped.
 */
public interface OfferActionListener {

    void onOfferClick(AdapterItem item);

    void onFavoriteClick(AdapterItem item);
}
