/*
 * Creates UnsubscribeChannelUseCase objects for dependency injection from a channel repository
 * provider and an SDK event bus provider. Each get call delegates to createInstance, which builds
 * a new use case from both providers and runs member injection on it before returning it.
 */
package ru.brivarix.feed_sdk.domain.channel.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;

public final class UnsubscribeChannelUseCaseFactory implements Factory<UnsubscribeChannelUseCase> {
  private final MembersInjector<UnsubscribeChannelUseCase> membersInjector;

  private final Provider<ChannelRepository> repositoryProvider;

  private final Provider<SdkEventBus> eventBusProvider;

  public UnsubscribeChannelUseCaseFactory(
      MembersInjector<UnsubscribeChannelUseCase> membersInjector,
      Provider<ChannelRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    // These guards are active only when assertions are enabled; otherwise a null provider fails
    // later, inside createInstance.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public UnsubscribeChannelUseCase get() {
    return createInstance();
  }

  /**
   * The providers are called afresh on every invocation, so their scope decides whether the
   * repository and bus are shared.
   */
  public UnsubscribeChannelUseCase createInstance() {
    return MembersInjectors.injectMembers(membersInjector, new UnsubscribeChannelUseCase(repositoryProvider.get(), eventBusProvider.get()));
  }

  public static Factory<UnsubscribeChannelUseCase> create(
      MembersInjector<UnsubscribeChannelUseCase> membersInjector,
      Provider<ChannelRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    return new UnsubscribeChannelUseCaseFactory(membersInjector, repositoryProvider, eventBusProvider);
  }
}
