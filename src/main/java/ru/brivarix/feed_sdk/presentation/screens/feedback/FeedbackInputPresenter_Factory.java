/*
 * Dagger factory that builds a new FeedbackInputPresenter on every get call, passing it the
 * SendFeedbackAction from the stored provider; single-instance behaviour comes only from whatever
 * wraps it.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback;

import javax.inject.Provider;

import dagger.internal.Factory;

import ru.brivarix.feed_sdk.domain.offer.usecase.SendFeedbackAction;

public final class FeedbackInputPresenter_Factory implements Factory<FeedbackInputPresenter> {
  private final Provider<SendFeedbackAction> interactorProvider;

  public FeedbackInputPresenter_Factory(Provider<SendFeedbackAction> interactorProvider) {
    // Checked only when JVM assertions are enabled.
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public FeedbackInputPresenter get() {
    return new FeedbackInputPresenter(interactorProvider.get());
  }

  public static Factory<FeedbackInputPresenter> create(Provider<SendFeedbackAction> interactorProvider) {
    return new FeedbackInputPresenter_Factory(interactorProvider);
  }
}
