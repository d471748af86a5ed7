/*
 * Dagger factory for DiscoveryState: get calls OnboardingModule.createDiscoveryState each time and
 * throws NullPointerException with the given message when it returns null.
 */
package com.jaldatro.veon.sdk.onboarding.factory;

import com.jaldatro.veon.sdk.onboarding.discovery.DiscoveryState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileProviderFactory implements Factory<DiscoveryState> {
  /**
   * Stateless, so create returns this single shared instance.
   */
  private static final ProfileProviderFactory INSTANCE = new ProfileProviderFactory();

  @Override
  public DiscoveryState get() {
    return getDiscoveryState();
  }

  public DiscoveryState getDiscoveryState() {
    return Preconditions.checkNotNull(OnboardingModule.createDiscoveryState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DiscoveryState> create() {
    return INSTANCE;
  }
}
