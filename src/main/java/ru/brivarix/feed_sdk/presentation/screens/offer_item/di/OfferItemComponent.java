/*
 * Contract for injecting an OfferItemActivity's dependencies; DaggerOfferItemComponent implements
 * it.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.di;

import ru.brivarix.feed_sdk.presentation.screens.offer_item.OfferItemActivity;

public interface OfferItemComponent {

    void inject(OfferItemActivity activity);
}
