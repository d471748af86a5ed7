/*
 * Two kinds of offer bundle list item: HEADER and STANDARD.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.details;

public enum OfferBundleItemType {
    HEADER, STANDARD
}
