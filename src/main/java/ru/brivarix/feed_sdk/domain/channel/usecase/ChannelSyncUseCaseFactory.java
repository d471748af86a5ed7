/*
 * Produces OfferFavoriteUseCase objects for dependency injection, built from an offer repository
 * and the SDK event bus that come from their providers. Each get call constructs a new use case
 * and passes it through the members injector before returning it.
 */
package ru.brivarix.feed_sdk.domain.channel.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;

public final class ChannelSyncUseCaseFactory implements Factory<OfferFavoriteUseCase> {
  private final MembersInjector<OfferFavoriteUseCase> membersInjector;

  private final Provider<OfferRepository> repositoryProvider;

  private final Provider<SdkEventBus> eventBusProvider;

  public ChannelSyncUseCaseFactory(
      MembersInjector<OfferFavoriteUseCase> membersInjector,
      Provider<OfferRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    // The three assertions guard against null providers only when assertions are enabled at
    // runtime; otherwise a null is stored without complaint.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public OfferFavoriteUseCase get() {
    return createInstance();
  }

  public OfferFavoriteUseCase createInstance() {
    // Both providers are queried on every call, in the order the use case constructor takes them:
    // repository first, then event bus.
    return MembersInjectors.injectMembers(membersInjector, new OfferFavoriteUseCase(repositoryProvider.get(), eventBusProvider.get()));
  }

  public static Factory<OfferFavoriteUseCase> create(
      MembersInjector<OfferFavoriteUseCase> membersInjector,
      Provider<OfferRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    return new ChannelSyncUseCaseFactory(membersInjector, repositoryProvider, eventBusProvider);
  }
}
