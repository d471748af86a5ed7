/*
 * An offer with an id, an inner id and its display data.
 */
package ru.brivarix.feed_sdk.data.offer;

public interface OfferItem {

    String getId();

    String getInnerId();

    OfferData getData();

}
