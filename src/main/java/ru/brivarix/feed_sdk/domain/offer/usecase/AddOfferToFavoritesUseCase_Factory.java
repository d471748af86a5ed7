package ru.brivarix.feed_sdk.domain.offer.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;

/**
 * Each get() builds a new instance.
 */
public final class AddOfferToFavoritesUseCase_Factory implements Factory<AddOfferToFavoritesUseCase> {
  private final MembersInjector<AddOfferToFavoritesUseCase> membersInjector;

  private final Provider<OfferRepository> repositoryProvider;

  private final Provider<SdkEventBus> eventBusProvider;

  public AddOfferToFavoritesUseCase_Factory(
      MembersInjector<AddOfferToFavoritesUseCase> membersInjector,
      Provider<OfferRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public AddOfferToFavoritesUseCase get() {
    return MembersInjectors.injectMembers(
        membersInjector, new AddOfferToFavoritesUseCase(repositoryProvider.get(), eventBusProvider.get()));
  }

  public static Factory<AddOfferToFavoritesUseCase> create(
      MembersInjector<AddOfferToFavoritesUseCase> membersInjector,
      Provider<OfferRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    return new AddOfferToFavoritesUseCase_Factory(membersInjector, repositoryProvider, eventBusProvider);
  }
}
