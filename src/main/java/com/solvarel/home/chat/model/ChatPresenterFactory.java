/*
 * Dagger factory for ChatSummaryPresenter that constructs it from a ChatSummaryActor and a
 * ChatModel, then applies member injection before returning it. Every get() call resolves both
 * providers and yields a new presenter, so it is the actor binding's scope that decides whether
 * presenters share one actor.
 */
package com.solvarel.home.chat.model;

import com.solvarel.home.chat.ChatModel;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChatPresenterFactory implements Factory<ChatSummaryPresenter> {
  private final MembersInjector<ChatSummaryPresenter> membersInjector;

  private final Provider<ChatSummaryActor> chatModelProvider;

  private final Provider<ChatModel> chatRepositoryProvider;

  public ChatPresenterFactory(
      MembersInjector<ChatSummaryPresenter> membersInjector,
      Provider<ChatSummaryActor> chatModelProvider,
      Provider<ChatModel> chatRepositoryProvider) {
    // Asserts run only with assertions enabled; otherwise nulls are stored and fail at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert chatModelProvider != null;
    this.chatModelProvider = chatModelProvider;
    assert chatRepositoryProvider != null;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public ChatSummaryPresenter get() {
    // The actor is passed first and the ChatModel second, matching the constructor; member
    // injection then runs on the finished object, which is what gets returned.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ChatSummaryPresenter(chatModelProvider.get(), chatRepositoryProvider.get()));
  }

  public static Factory<ChatSummaryPresenter> create(
      MembersInjector<ChatSummaryPresenter> membersInjector,
      Provider<ChatSummaryActor> chatModelProvider,
      Provider<ChatModel> chatRepositoryProvider) {
    return new ChatPresenterFactory(membersInjector, chatModelProvider, chatRepositoryProvider);
  }
}
