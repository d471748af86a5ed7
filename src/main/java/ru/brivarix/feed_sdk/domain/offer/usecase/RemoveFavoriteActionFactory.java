/*
 * Builds RemoveFavoriteAction instances for Dagger. Each get() call creates a new action from the
 * current repository and event bus providers, then runs the members injector over it before
 * returning it. The static create method is a shorthand for the constructor.
 */
package ru.brivarix.feed_sdk.domain.offer.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;

public final class RemoveFavoriteActionFactory implements Factory<RemoveFavoriteAction>  {
  private final MembersInjector<RemoveFavoriteAction> membersInjector;

  private final Provider<OfferRepository> repositoryProvider;

  private final Provider<SdkEventBus> eventBusProvider;

  public RemoveFavoriteActionFactory(
      MembersInjector<RemoveFavoriteAction> membersInjector,
      Provider<OfferRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    // These asserts check for null arguments only when the JVM runs with assertions enabled;
    // otherwise a null provider goes unnoticed until get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public RemoveFavoriteAction get() {
    return createInstance();
  }

  public RemoveFavoriteAction createInstance() {
    // The providers are asked on every call, so whether the repository and bus are shared depends
    // on their own bindings.
    return MembersInjectors.injectMembers(
        membersInjector,
        new RemoveFavoriteAction(repositoryProvider.get(), eventBusProvider.get()));
  }

  public static Factory<RemoveFavoriteAction> create(
      MembersInjector<RemoveFavoriteAction> membersInjector,
      Provider<OfferRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    return new RemoveFavoriteActionFactory(membersInjector, repositoryProvider, eventBusProvider);
  }
}
