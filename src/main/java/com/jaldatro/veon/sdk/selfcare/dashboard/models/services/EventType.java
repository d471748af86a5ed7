/*
 * Kinds of dated event a ServiceEvent can report, matched by constant name.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models.services;

public enum EventType {

    EXPIRATION,
    RENEWAL,
    ACTIVATION
}
