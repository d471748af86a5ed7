/*
 * Three row kinds of the offer catalog: offer, header, group.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.adapter;

enum OfferCatalogAdapterType {
    OFFER, HEADER, GROUP
}
