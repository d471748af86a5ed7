package ru.brivarix.feed_sdk.domain.contacts.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;

/**
 * Each get() builds a new instance.
 */
public final class OfferByIdUseCase_Factory implements Factory<OfferByIdUseCase> {
  private final MembersInjector<OfferByIdUseCase> membersInjector;

  private final Provider<OfferRepository> repositoryProvider;

  public OfferByIdUseCase_Factory(
      MembersInjector<OfferByIdUseCase> membersInjector,
      Provider<OfferRepository> repositoryProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public OfferByIdUseCase get() {
    return MembersInjectors.injectMembers(
        membersInjector, new OfferByIdUseCase(repositoryProvider.get()));
  }

  public static Factory<OfferByIdUseCase> create(
      MembersInjector<OfferByIdUseCase> membersInjector,
      Provider<OfferRepository> repositoryProvider) {
    return new OfferByIdUseCase_Factory(membersInjector, repositoryProvider);
  }
}
