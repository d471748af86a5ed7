/*
 * Two cases for a consumption, LIMITED or UNLIMITED; a switch over it has only these.
 */
package com.jaldatro.veon.sdk.selfcare.dashboard.models;

public enum ConsumptionType {
    LIMITED,
    UNLIMITED
}
