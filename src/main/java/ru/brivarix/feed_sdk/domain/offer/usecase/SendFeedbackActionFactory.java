/*
 * Builds SendFeedbackAction instances for Dagger. Each get() call creates a new action from the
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

public final class SendFeedbackActionFactory implements Factory<SendFeedbackAction>  {
  private final MembersInjector<SendFeedbackAction> membersInjector;

  private final Provider<OfferRepository> repositoryProvider;

  private final Provider<SdkEventBus> eventBusProvider;

  public SendFeedbackActionFactory(
      MembersInjector<SendFeedbackAction> membersInjector,
      Provider<OfferRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    // These asserts reject null arguments only when the JVM runs with assertions enabled; without
    // them, a null provider fails later, when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public SendFeedbackAction get() {
    return createInstance();
  }

  public SendFeedbackAction createInstance() {
    // The providers are queried on each call, never cached here.
    return MembersInjectors.injectMembers(
        membersInjector,
        new SendFeedbackAction(repositoryProvider.get(), eventBusProvider.get()));
  }

  public static Factory<SendFeedbackAction> create(
      MembersInjector<SendFeedbackAction> membersInjector,
      Provider<OfferRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    return new SendFeedbackActionFactory(membersInjector, repositoryProvider, eventBusProvider);
  }
}
