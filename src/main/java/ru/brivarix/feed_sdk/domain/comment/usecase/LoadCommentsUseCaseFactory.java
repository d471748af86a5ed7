/*
 * Supplies LoadCommentsUseCase objects for dependency injection from a comment repository provider
 * and an SDK event bus provider. Every get call constructs a new use case from both providers and
 * passes it through the members injector, so each caller gets its own paging state.
 */
package ru.brivarix.feed_sdk.domain.comment.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.comment.repository.CommentRepository;

public final class LoadCommentsUseCaseFactory implements Factory<LoadCommentsUseCase> {
  private final MembersInjector<LoadCommentsUseCase> membersInjector;

  private final Provider<CommentRepository> repositoryProvider;

  private final Provider<SdkEventBus> eventBusProvider;

  public LoadCommentsUseCaseFactory(
      MembersInjector<LoadCommentsUseCase> membersInjector,
      Provider<CommentRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    // The provider checks take effect only when the JVM runs with assertions enabled; otherwise
    // nulls are accepted until createInstance uses them.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public LoadCommentsUseCase get() {
    return createInstance();
  }

  public LoadCommentsUseCase createInstance() {
    // The repository comes first and the event bus second, matching the constructor's parameters.
    return MembersInjectors.injectMembers(membersInjector, new LoadCommentsUseCase(repositoryProvider.get(), eventBusProvider.get()));
  }

  public static Factory<LoadCommentsUseCase> create(
      MembersInjector<LoadCommentsUseCase> membersInjector,
      Provider<CommentRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    return new LoadCommentsUseCaseFactory(membersInjector, repositoryProvider, eventBusProvider);
  }
}
