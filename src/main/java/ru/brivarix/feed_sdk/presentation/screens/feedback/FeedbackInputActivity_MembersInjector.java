/*
 * Dagger members injector that fills the presenter field of a FeedbackInputActivity from a
 * provider of FeedbackContract2.View2.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FeedbackInputActivity_MembersInjector implements MembersInjector<FeedbackInputActivity> {
  private final Provider<FeedbackContract2.View2> presenterProvider;

  public FeedbackInputActivity_MembersInjector(Provider<FeedbackContract2.View2> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FeedbackInputActivity instance) {
    // A null activity fails with a NullPointerException before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so the instance is shared only if the provider memoizes
    // it.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<FeedbackInputActivity> create(Provider<FeedbackContract2.View2> presenterProvider) {
    return new FeedbackInputActivity_MembersInjector(presenterProvider);
  }
}
