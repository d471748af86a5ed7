/*
 * Creates SubscribeChannelUseCase objects for dependency injection, pairing a channel repository
 * with the SDK event bus. Every get call pulls both dependencies from their providers, constructs
 * a new use case and runs member injection on it. The factory holds no state beyond its three
 * injected collaborators.
 */
package ru.brivarix.feed_sdk.domain.channel.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;

public final class SubscribeChannelUseCaseFactory implements Factory<SubscribeChannelUseCase> {
  private final MembersInjector<SubscribeChannelUseCase> membersInjector;

  private final Provider<ChannelRepository> repositoryProvider;

  private final Provider<SdkEventBus> eventBusProvider;

  public SubscribeChannelUseCaseFactory(
      MembersInjector<SubscribeChannelUseCase> membersInjector,
      Provider<ChannelRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    // These null checks depend on the JVM running with assertions enabled; without them a missing
    // provider is noticed only when createInstance calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public SubscribeChannelUseCase get() {
    return createInstance();
  }

  public SubscribeChannelUseCase createInstance() {
    return MembersInjectors.injectMembers(membersInjector, new SubscribeChannelUseCase(repositoryProvider.get(), eventBusProvider.get()));
  }

  /**
   * Static helper with the same effect as calling the constructor.
   */
  public static Factory<SubscribeChannelUseCase> create(
      MembersInjector<SubscribeChannelUseCase> membersInjector,
      Provider<ChannelRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    return new SubscribeChannelUseCaseFactory(membersInjector, repositoryProvider, eventBusProvider);
  }
}
