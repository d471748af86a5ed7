/*
 * Nine plain constants with no fields, values or behaviour of their own.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions;

public enum MySubscriptionsItemType {
    SERVICE,
    DELIMITER,
    RECOMMENDED,
    GROUP_HEADER,
    GROUP_OFFER_HEADER,
    GROUP_OFFER,
    LOADER,
    EMPTY,
    ERROR
}
