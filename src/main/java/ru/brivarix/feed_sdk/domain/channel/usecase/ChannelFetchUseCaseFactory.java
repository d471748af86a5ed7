/*
 * Supplies ChannelFetchUseCase objects for dependency injection. Each request pulls a repository
 * from its provider, constructs a new use case with it and passes that use case through the
 * members injector before returning it.
 */
package ru.brivarix.feed_sdk.domain.channel.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.domain.channel.repository.ChannelRepository;

public final class ChannelFetchUseCaseFactory implements Factory<ChannelFetchUseCase> {
  private final MembersInjector<ChannelFetchUseCase> membersInjector;

  private final Provider<ChannelRepository> repositoryProvider;

  public ChannelFetchUseCaseFactory(
      MembersInjector<ChannelFetchUseCase> membersInjector,
      Provider<ChannelRepository> repositoryProvider) {
    // These checks run only when the JVM has assertions enabled; with them off, a null provider is
    // stored and shows up only when createInstance calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChannelFetchUseCase get() {
    // Every get call builds a fresh use case; the factory caches nothing.
    return createInstance();
  }

  public ChannelFetchUseCase createInstance() {
    return MembersInjectors.injectMembers(membersInjector, new ChannelFetchUseCase(repositoryProvider.get()));
  }

  public static Factory<ChannelFetchUseCase> create(
      MembersInjector<ChannelFetchUseCase> membersInjector,
      Provider<ChannelRepository> repositoryProvider) {
    return new ChannelFetchUseCaseFactory(membersInjector, repositoryProvider);
  }
}
