/*
 * Fills the three injectable fields of a ConversationsListFragment from Dagger providers. The
 * static create factory wraps the providers, and injectMembers assigns each field. The field names
 * of the providers do not match the types they supply, so match them by the assignments in
 * injectMembers.
 */
package com.solrevik.button.stories.conversation.fragments;

import com.solvarel.home.chat.model.ChatSummaryPresenter;
import com.solvarel.navigation.CallbackRegistry;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.solvarel.firebase.analytics.AbTestingAnalytics;

public final class ConversationsListFragment_MembersInjector implements MembersInjector<ConversationsListFragment> {
  private final Provider<ChatSummaryPresenter> chatInteractorProvider;
  private final Provider<CallbackRegistry> repositoryProvider;
  private final Provider<AbTestingAnalytics> pushTokenStoreProvider;

  public ConversationsListFragment_MembersInjector(
      Provider<ChatSummaryPresenter> chatInteractorProvider,
      Provider<CallbackRegistry> repositoryProvider,
      Provider<AbTestingAnalytics> pushTokenStoreProvider) {
    // These asserts run only when the JVM has assertions enabled, so with assertions off a null
    // provider is kept and fails later, at injection time.
    assert chatInteractorProvider != null;
    this.chatInteractorProvider = chatInteractorProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert pushTokenStoreProvider != null;
    this.pushTokenStoreProvider = pushTokenStoreProvider;
  }

  /**
   * Static factory that wraps the constructor.
   */
  public static MembersInjector<ConversationsListFragment> create(
      Provider<ChatSummaryPresenter> chatInteractorProvider,
      Provider<CallbackRegistry> repositoryProvider,
      Provider<AbTestingAnalytics> pushTokenStoreProvider) {
    return new ConversationsListFragment_MembersInjector(chatInteractorProvider, repositoryProvider, pushTokenStoreProvider);
  }

  @Override
  public void injectMembers(ConversationsListFragment instance) {
    // A null fragment is rejected before any provider is queried, so no provider.get call happens
    // for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get once per provider. Whether the same instance or a new one comes
    // back depends on how the provider is bound.
    instance.presenter = chatInteractorProvider.get();
    instance.tracker = repositoryProvider.get();
    instance.firebaseTracker = pushTokenStoreProvider.get();
  }
}
