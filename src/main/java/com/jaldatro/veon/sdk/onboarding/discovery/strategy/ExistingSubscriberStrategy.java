/*
 * Built for the "WithAccount" status. It adds nothing beyond the inherited state.
 */
package com.jaldatro.veon.sdk.onboarding.discovery.strategy;

public final class ExistingSubscriberStrategy extends DiscoveryStrategy {

    public ExistingSubscriberStrategy(String state) {
        super(state);
    }
}
