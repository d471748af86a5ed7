/*
 * Builds TrackResponseAction instances for Dagger. Each get() call creates a new action from the
 * repository provider and runs the members injector over it; create is a static shorthand for the
 * constructor. Unlike the other action factories, it needs no event bus provider.
 */
package ru.brivarix.feed_sdk.domain.offer.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;

public final class TrackResponseActionFactory implements Factory<TrackResponseAction>  {
  private final MembersInjector<TrackResponseAction> membersInjector;

  private final Provider<OfferRepository> repositoryProvider;

  public TrackResponseActionFactory(
      MembersInjector<TrackResponseAction> membersInjector,
      Provider<OfferRepository> repositoryProvider) {
    // These null checks run only when assertions are enabled in the JVM.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TrackResponseAction get() {
    return createInstance();
  }

  public TrackResponseAction createInstance() {
    return MembersInjectors.injectMembers(membersInjector, new TrackResponseAction(repositoryProvider.get()));
  }

  public static Factory<TrackResponseAction> create(
      MembersInjector<TrackResponseAction> membersInjector,
      Provider<OfferRepository> repositoryProvider) {
    return new TrackResponseActionFactory(membersInjector, repositoryProvider);
  }
}
