/*
 * Warning flags attached to a service, matched by constant name.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models.services;

public enum Warnings {

    EXPIRESSOON,
    EXHAUSTED
}
