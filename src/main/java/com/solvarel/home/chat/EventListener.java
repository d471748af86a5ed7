/*
 * Callback contract that receives one incoming OfferItem event.
 */
package com.solvarel.home.chat;

import ru.brivarix.feed_sdk.data.offer.OfferItem;

public interface EventListener {
    void onEventReceived(OfferItem event);
}
