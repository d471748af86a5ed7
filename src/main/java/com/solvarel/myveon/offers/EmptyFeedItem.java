package com.solvarel.myveon.offers;

/**
 * The constructor is private, so INSTANCE is the only one and can be compared by identity.
 */
public final class EmptyFeedItem extends OfferViewModel {

    private EmptyFeedItem() {
        super(Long.MIN_VALUE, 0, null);
    }

    public static final EmptyFeedItem INSTANCE = new EmptyFeedItem();
}
