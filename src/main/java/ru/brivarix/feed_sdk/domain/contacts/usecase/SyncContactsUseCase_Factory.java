package ru.brivarix.feed_sdk.domain.contacts.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.domain.contacts.repository.ContactRepository;
import ru.brivarix.feed_sdk.domain.offer.repository.OfferRepository;

/**
 * Each get() builds a new instance.
 */
public final class SyncContactsUseCase_Factory implements Factory<SyncContactsUseCase> {
  private final MembersInjector<SyncContactsUseCase> membersInjector;

  private final Provider<OfferRepository> offerRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  public SyncContactsUseCase_Factory(
      MembersInjector<SyncContactsUseCase> membersInjector,
      Provider<OfferRepository> offerRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert offerRepositoryProvider != null;
    this.offerRepositoryProvider = offerRepositoryProvider;
    assert contactRepositoryProvider != null;
    this.contactRepositoryProvider = contactRepositoryProvider;
  }

  @Override
  public SyncContactsUseCase get() {
    return MembersInjectors.injectMembers(
        membersInjector, new SyncContactsUseCase(offerRepositoryProvider.get(), contactRepositoryProvider.get()));
  }

  public static Factory<SyncContactsUseCase> create(
      MembersInjector<SyncContactsUseCase> membersInjector,
      Provider<OfferRepository> offerRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    return new SyncContactsUseCase_Factory(membersInjector, offerRepositoryProvider, contactRepositoryProvider);
  }
}
