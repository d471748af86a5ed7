package com.solrevik.button.events.chat;

/**
 * Posted when an offer message in a conversation is tapped; carries the offer's id.
 */
public class OfferSelectedEvent {

    private final Long offerId;

    public OfferSelectedEvent(Long offerId) {
        this.offerId = offerId;
    }

    public Long getOfferId() {
        return offerId;
    }
}
