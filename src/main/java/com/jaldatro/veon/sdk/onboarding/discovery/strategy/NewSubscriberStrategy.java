/*
 * Built for the "WithoutAccount" status and for any unmatched status. It holds only the inherited
 * state.
 */
package com.jaldatro.veon.sdk.onboarding.discovery.strategy;

public final class NewSubscriberStrategy extends DiscoveryStrategy {

    public NewSubscriberStrategy(String state) {
        super(state);
    }
}
