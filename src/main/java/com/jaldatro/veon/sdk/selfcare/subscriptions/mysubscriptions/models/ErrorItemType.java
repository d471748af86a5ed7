/*
 * Which part failed to load: the service, the offers, or both.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.mysubscriptions.models;

public enum ErrorItemType {
    SERVICE, OFFERS, SERVICE_AND_OFFERS
}
