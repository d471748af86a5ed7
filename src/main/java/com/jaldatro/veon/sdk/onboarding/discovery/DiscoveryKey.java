/*
 * Navigation key for the onboarding discovery screen. It carries a DiscoverState and supplies that
 * screen's layout plus its id, category and name string resources. The @Parcel annotation lets
 * Parceler serialize it through the generated wrapper. That wrapper sets the final mDiscoverState
 * by reflection after calling the no-argument constructor, which starts it as NONE.
 */
package com.jaldatro.veon.sdk.onboarding.discovery;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingFlow;

import org.parceler.Parcel;

@Parcel
public class DiscoveryKey extends OnboardingFlow {

    private static final String DISCOVER_STATE = "mDiscoverState";
    final private DiscoverState mDiscoverState;

    // Default ctor for Parceler.
    public DiscoveryKey() {
        this(DiscoverState.NONE);
    }

    public DiscoveryKey(final DiscoverState discoverState) {
        mDiscoverState = discoverState;
    }

    /**
     * Package-private, so only the discovery package reads which mode the screen was opened in.
     */
    DiscoverState getDiscoverState() {
        return mDiscoverState;
    }

    @Override
    public int layout() {
        return R.layout.onboarding_discovery_key;
    }

    @Override
    public int getScreenId() {
        return R.string.screen_onboarding_discovery_id;
    }

    @Override
    public int getScreenComponent() {
        return R.string.screen_onboarding_discovery_category;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_onboarding_discovery_name;
    }
}
