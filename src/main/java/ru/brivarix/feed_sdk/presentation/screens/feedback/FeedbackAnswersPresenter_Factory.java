/*
 * Dagger factory that builds a new FeedbackAnswersPresenter on every get call, passing it the
 * SendFeedbackAction supplied by the stored provider; any single-instance behaviour comes from
 * whatever wraps this factory.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.brivarix.feed_sdk.domain.offer.usecase.SendFeedbackAction;

public final class FeedbackAnswersPresenter_Factory implements Factory<FeedbackAnswersPresenter> {
  private final Provider<SendFeedbackAction> interactorProvider;

  public FeedbackAnswersPresenter_Factory(Provider<SendFeedbackAction> interactorProvider) {
    // The assert is checked only when JVM assertions are enabled.
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public FeedbackAnswersPresenter get() {
    return new FeedbackAnswersPresenter(interactorProvider.get());
  }

  public static Factory<FeedbackAnswersPresenter> create(Provider<SendFeedbackAction> interactorProvider) {
    return new FeedbackAnswersPresenter_Factory(interactorProvider);
  }
}
