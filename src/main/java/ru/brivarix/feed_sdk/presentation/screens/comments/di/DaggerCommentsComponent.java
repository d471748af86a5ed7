/*
 * Wires the comments screen. initialize builds a chain of providers once, drawing the repository,
 * event bus and analytics tracker from an AppComponent, and injectActivity then fills a
 * CommentsListActivity's adapter and presenter through CommentsListMembersInjector. The Builder
 * must receive an AppComponent before build(). Providers wrapped in DoubleCheck (item creator,
 * modify use case, presenter) give one lazily created instance per component. The adapter, load
 * use case and mapper providers create a new instance on each request.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments.di;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.SdkEventBus;
import ru.brivarix.feed_sdk.di.AppComponent;
import ru.brivarix.feed_sdk.domain.comment.repository.CommentRepository;
import ru.brivarix.feed_sdk.domain.comment.usecase.LoadCommentsUseCase;
import ru.brivarix.feed_sdk.domain.comment.usecase.LoadCommentsUseCaseFactory;
import ru.brivarix.feed_sdk.domain.comment.usecase.ModifyCommentUseCase;
import ru.brivarix.feed_sdk.domain.comment.usecase.ModifyCommentUseCaseFactory;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.analytics.AnalyticsTracker;
import ru.brivarix.feed_sdk.presentation.screens.comments.CommentsContract;
import ru.brivarix.feed_sdk.presentation.screens.comments.CommentsListActivity;
import ru.brivarix.feed_sdk.presentation.screens.comments.CommentsListMembersInjector;
import ru.brivarix.feed_sdk.presentation.screens.comments.CommentsPresenter;
import ru.brivarix.feed_sdk.presentation.screens.comments.CommentsPresenterFactory;
import ru.brivarix.feed_sdk.presentation.screens.comments.adapter.CommentsAdapter;
import ru.brivarix.feed_sdk.presentation.screens.comments.adapter.CommentsAdapterFactory;
import ru.brivarix.feed_sdk.presentation.screens.comments.adapter.creator.CommentItemFactoryProvider;
import ru.brivarix.feed_sdk.presentation.screens.comments.mapper.CommentMapper;
import ru.brivarix.feed_sdk.presentation.screens.comments.mapper.CommentMapperFactory;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentItem;

public final class DaggerCommentsComponent implements CommentsComponent {
  private Provider<ItemCreator<CommentItem>> itemFactoryProvider;

  private Provider<CommentsAdapter> commentsAdapterProvider;

  private Provider<CommentRepository> commentRepositoryProvider;

  /**
   * Named apiProvider but supplies the SdkEventBus, which comes from AppComponent.sdkConfig().
   */
  private Provider<SdkEventBus> apiProvider;

  private Provider<ModifyCommentUseCase> commentInteractorProvider;

  private Provider<LoadCommentsUseCase> commentUseCaseProvider;

  private Provider<CommentMapper> commentFormatterProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<CommentsPresenter> presenterFactory;

  /**
   * The presenter typed as the contract interface; it wraps the already scoped presenterFactory,
   * so both resolve to the one presenter.
   */
  private Provider<CommentsContract.Presenter> viewProvider;

  private MembersInjector<CommentsListActivity> membersInjector;

  private DaggerCommentsComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must exist before a provider that takes it. For example, the
   * repository and event bus providers come before both use-case factories, and presenterFactory
   * comes before viewProvider. Nothing is resolved here; instances are created on the first get().
   */
  private void initialize(final Builder builder) {
    // The raw cast lets the CommentItemViewFactory factory fill the ItemCreator<CommentItem> slot.
    // DoubleCheck makes the creator a single instance shared by every adapter this component
    // builds.
    this.itemFactoryProvider =
        dagger.internal.DoubleCheck.provider((javax.inject.Provider) CommentItemFactoryProvider.create());

    this.commentsAdapterProvider =
        CommentsAdapterFactory.create(MembersInjectors.noOp(), itemFactoryProvider);

    this.commentRepositoryProvider = new CommentRepositoryProvider(builder.component);

    this.apiProvider = new ApiProvider(builder.component);

    this.commentInteractorProvider =
        dagger.internal.DoubleCheck.provider(ModifyCommentUseCaseFactory.create(MembersInjectors.noOp(), commentRepositoryProvider, apiProvider));

    this.commentUseCaseProvider =
        LoadCommentsUseCaseFactory.create(MembersInjectors.noOp(), commentRepositoryProvider, apiProvider);

    this.commentFormatterProvider =
        CommentMapperFactory.create(MembersInjectors.noOp());
    this.analyticsProvider = new AnalyticsProvider(builder.component);

    this.presenterFactory =
        dagger.internal.DoubleCheck.provider(CommentsPresenterFactory.create(
            MembersInjectors.noOp(),
            commentInteractorProvider,
            commentUseCaseProvider,
            commentFormatterProvider,
            analyticsProvider));

    this.viewProvider =
        dagger.internal.DoubleCheck.provider((Provider) presenterFactory);

    this.membersInjector =
        CommentsListMembersInjector.create(commentsAdapterProvider, viewProvider);
  }

  @Override
  public void injectActivity(CommentsListActivity activityStatus) {
    // Because the presenter provider is scoped, every activity injected by this component receives
    // the same presenter instance.
    membersInjector.injectMembers(activityStatus);
  }

  public static final class Builder {
    private AppComponent component;

    private Builder() {}

    public CommentsComponent build() {
      // build() throws IllegalStateException if component(...) was never called; component(...)
      // itself rejects null through checkNotNull.
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCommentsComponent(this);
    }

    public Builder component(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }

  /**
   * Each nested provider reads from the AppComponent on every get() and throws
   * NullPointerException with the given message if that method returns null. Caching is left to
   * the DoubleCheck wrappers in initialize.
   */
  private static class CommentRepositoryProvider implements Provider<CommentRepository> {
    private final AppComponent component;

    CommentRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CommentRepository get() {
      return Preconditions.checkNotNull(
          this.component.commentComponent(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent component;

    AnalyticsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(
          this.component.analyticsTracker(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApiProvider implements Provider<SdkEventBus> {
    private final AppComponent component;

    ApiProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public SdkEventBus get() {
      // A null from sdkConfig() throws here, when the event bus is first requested, not when the
      // component is built.
      return Preconditions.checkNotNull(
          this.component.sdkConfig(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
