/*
 * Builds CommentsPresenter instances for Dagger. Each get() pulls a fresh value from each of the
 * four providers, passes them to the constructor in a fixed order (modify use case, load use case,
 * mapper, analytics tracker), then runs the members injector over the new presenter. The factory
 * holds no state besides the providers, so it makes a new presenter on every call. Sharing one
 * presenter depends on how the caller wraps the factory, for example in a DoubleCheck.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.domain.comment.usecase.LoadCommentsUseCase;
import ru.brivarix.feed_sdk.domain.comment.usecase.ModifyCommentUseCase;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.screens.comments.mapper.CommentMapper;

public final class CommentsPresenterFactory implements Factory<CommentsPresenter> {
  private final MembersInjector<CommentsPresenter> membersInjector;

  private final Provider<ModifyCommentUseCase> modifyCommentUseCaseProvider;

  private final Provider<LoadCommentsUseCase> loadCommentsUseCaseProvider;

  private final Provider<CommentMapper> commentMapperProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public CommentsPresenterFactory(
      MembersInjector<CommentsPresenter> membersInjector,
      Provider<ModifyCommentUseCase> modifyCommentUseCaseProvider,
      Provider<LoadCommentsUseCase> loadCommentsUseCaseProvider,
      Provider<CommentMapper> commentMapperProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    // Each assert rejects a null dependency only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert modifyCommentUseCaseProvider != null;
    this.modifyCommentUseCaseProvider = modifyCommentUseCaseProvider;
    assert loadCommentsUseCaseProvider != null;
    this.loadCommentsUseCaseProvider = loadCommentsUseCaseProvider;
    assert commentMapperProvider != null;
    this.commentMapperProvider = commentMapperProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CommentsPresenter get() {
    return injectPresenter();
  }

  /**
   * Constructor injection happens first, then field and method injection through membersInjector,
   * so injected members are set after the constructor has run. With a no-op injector the result is
   * simply the constructed presenter.
   */
  public CommentsPresenter injectPresenter() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new CommentsPresenter(
            modifyCommentUseCaseProvider.get(),
            loadCommentsUseCaseProvider.get(),
            commentMapperProvider.get(),
            analyticsProvider.get()));
  }

  /**
   * Static entry point used when wiring a component. It only stores the providers, so no
   * dependency is resolved until get() is called.
   */
  public static Factory<CommentsPresenter> create(
      MembersInjector<CommentsPresenter> membersInjector,
      Provider<ModifyCommentUseCase> modifyCommentUseCaseProvider,
      Provider<LoadCommentsUseCase> loadCommentsUseCaseProvider,
      Provider<CommentMapper> commentMapperProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new CommentsPresenterFactory(
        membersInjector,
        modifyCommentUseCaseProvider,
        loadCommentsUseCaseProvider,
        commentMapperProvider,
        analyticsProvider);
  }
}
