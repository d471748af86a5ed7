/*
 * Base type for discovery outcomes that carry a non-null state string. The constructor is
 * package-private, so only classes in this package can extend it.
 */
package com.jaldatro.veon.sdk.onboarding.discovery.strategy;

import com.solvarel.common.Preconditions;

public abstract class DiscoveryStrategy {

    private final String state;

    DiscoveryStrategy(String state) {
        this.state = Preconditions.checkNotNull(state, "state");
    }

    public String getState() {
        return state;
    }
}
