/*
 * Supplies ModifyCommentUseCase objects for dependency injection. Each get call takes a comment
 * repository and the SDK event bus from their providers, constructs a new use case and runs member
 * injection on it before handing it out, so no instance is cached by the factory.
 */
package ru.brivarix.feed_sdk.domain.comment.usecase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.domain.comment.repository.CommentRepository;

public final class ModifyCommentUseCaseFactory implements Factory<ModifyCommentUseCase> {
  private final MembersInjector<ModifyCommentUseCase> membersInjector;

  private final Provider<CommentRepository> repositoryProvider;

  private final Provider<SdkEventBus> eventBusProvider;

  public ModifyCommentUseCaseFactory(
      MembersInjector<ModifyCommentUseCase> membersInjector,
      Provider<CommentRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    // These null checks run only when assertions are enabled; with them off, a null provider is
    // caught only when createInstance uses it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public ModifyCommentUseCase get() {
    return createInstance();
  }

  public ModifyCommentUseCase createInstance() {
    return MembersInjectors.injectMembers(membersInjector, new ModifyCommentUseCase(repositoryProvider.get(), eventBusProvider.get()));
  }

  public static Factory<ModifyCommentUseCase> create(
      MembersInjector<ModifyCommentUseCase> membersInjector,
      Provider<CommentRepository> repositoryProvider,
      Provider<SdkEventBus> eventBusProvider) {
    // Static entry point, equivalent to calling the constructor.
    return new ModifyCommentUseCaseFactory(membersInjector, repositoryProvider, eventBusProvider);
  }
}
