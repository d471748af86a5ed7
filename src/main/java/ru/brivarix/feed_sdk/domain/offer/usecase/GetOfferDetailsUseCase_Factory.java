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
public final class GetOfferDetailsUseCase_Factory implements Factory<GetOfferDetailsUseCase> {
  private final MembersInjector<GetOfferDetailsUseCase> membersInjector;

  private final Provider<OfferRepository> repositoryProvider;

  private final Provider<SdkEventBus> eventBusProvider;

  public GetOfferDetailsUseCase_Factory(
      MembersInjector<GetOfferDetailsUseCase> membersInjector,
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
  public GetOfferDetailsUseCase get() {
    return MembersInjectors.injectMembers(
        membersInjector, new GetOfferDetailsUseCase(repositoryProvider.get(), eventBusProvider.get()));
  }

  public static Factory<GetOfferDetailsUseCase> create(
      MembersInjector<GetOfferDetailsUseCase> membersInjector,
      Provider<OfferRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    return new GetOfferDetailsUseCase_Factory(membersInjector, repositoryProvider, eventBusProvider);
  }
}
