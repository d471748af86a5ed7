/*
 * The discovery modes a DiscoveryKey can carry; NONE is its default.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

public enum DiscoverState {
    WELCOME_FLOW_EXISTING,
    WELCOME_FLOW_NEW,
    EXISTING,
    EXISTING_ANOTHER_NUMBER,
    ANOTHER_NUMBER,
    CHANGE_NUMBER,
    NONE
}
