/*
 * Sets the presenter and adapter fields of a FeedbackAnswersActivity from two Dagger providers.
 * create wraps the constructor. injectMembers asks each provider for a value on every call, and
 * whether that value is a new instance depends on the provider's scope.
 */
package ru.brivarix.feed_sdk.presentation.screens.feedback;

import javax.inject.Provider;

import dagger.MembersInjector;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.ItemAdapter;

public final class FeedbackAnswersMembersInjector implements MembersInjector<FeedbackAnswersActivity> {
  private final Provider<FeedbackContract.FeedbackPresenter> presenterProvider;

  private final Provider<ItemAdapter> adapterProvider;

  public FeedbackAnswersMembersInjector(
      Provider<FeedbackContract.FeedbackPresenter> presenterProvider,
      Provider<ItemAdapter> adapterProvider) {  
    // These asserts only check when Java assertions are enabled. Otherwise null providers are
    // accepted here and fail later in injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<FeedbackAnswersActivity> create(
      Provider<FeedbackContract.FeedbackPresenter> presenterProvider,
      Provider<ItemAdapter> adapterProvider) {  
      return new FeedbackAnswersMembersInjector(presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(FeedbackAnswersActivity instance) {  
    // A null activity is rejected with a NullPointerException before either provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.adapter = adapterProvider.get();
  }
}
