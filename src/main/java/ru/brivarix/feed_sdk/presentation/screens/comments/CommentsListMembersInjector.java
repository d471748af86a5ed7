/*
 * Dependency injector that fills the activity's adapter and presenter fields from two providers.
 * Each injectMembers call invokes each provider's get once, so whether instances are shared
 * depends on how the providers are scoped.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments;

import javax.inject.Provider;

import dagger.MembersInjector;
import ru.brivarix.feed_sdk.presentation.screens.comments.adapter.CommentsAdapter;

/**
 * A {@link MembersInjector} implementation that injects the members of
 * CommentsListActivity.
 */
public final class CommentsListMembersInjector implements MembersInjector<CommentsListActivity> {
  private final Provider<CommentsAdapter> adapterProvider;
  private final Provider<CommentsContract.Presenter> presenterProvider;

  public CommentsListMembersInjector(
      Provider<CommentsAdapter> adapterProvider,
      Provider<CommentsContract.Presenter> presenterProvider) {
    // Null providers are rejected only when assertions are enabled; otherwise they surface as a
    // NullPointerException on injection.
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CommentsListActivity> create(
      Provider<CommentsAdapter> adapterProvider,
      Provider<CommentsContract.Presenter> presenterProvider) {
    return new CommentsListMembersInjector(adapterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(CommentsListActivity instance) {
    // A null target fails at once with a message, instead of a bare NullPointerException on field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.adapter = adapterProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
