/*
 * Dagger factory for ScrollStateListener. Each get builds a new listener around a tracker taken
 * from the provider, then runs the members injector on it. The asserts check the constructor
 * arguments only when JVM assertions are enabled.
 */
package ru.brivarix.feed_sdk.presentation.scroll;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;

public final class ScrollStateListenerFactory implements Factory<ScrollStateListener> {
  private final MembersInjector<ScrollStateListener> membersInjector;

  private final Provider<AnalyticsTracker> trackerProvider;

  public ScrollStateListenerFactory(
      MembersInjector<ScrollStateListener> membersInjector,
      Provider<AnalyticsTracker> trackerProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ScrollStateListener get() {
    // The tracker is obtained fresh from the provider on every call, so sharing depends on the
    // provider's scope.
    return MembersInjectors.injectMembers(
        membersInjector, new ScrollStateListener(trackerProvider.get()));
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static Factory<ScrollStateListener> create(
      MembersInjector<ScrollStateListener> membersInjector,
      Provider<AnalyticsTracker> trackerProvider) {
    return new ScrollStateListenerFactory(membersInjector, trackerProvider);
  }
}
