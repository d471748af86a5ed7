/*
 * Dagger factory that builds a CommentsAdapter around the ItemCreator supplied by its provider,
 * then runs the members injector on it. The field named itemFactoryProvider holds the members
 * injector. The field named itemFactoryProvider2 holds the provider of the item creator.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentItem;

public final class CommentsAdapterFactory implements Factory<CommentsAdapter> {
  /**
   * Holds the MembersInjector applied after construction, not a provider.
   */
  private final MembersInjector<CommentsAdapter> itemFactoryProvider;

  /**
   * Supplies the ItemCreator passed to each new adapter.
   */
  private final Provider<ItemCreator<CommentItem>> itemFactoryProvider2;

  public CommentsAdapterFactory(
      MembersInjector<CommentsAdapter> itemFactoryProvider,
      Provider<ItemCreator<CommentItem>> itemFactoryProvider2) {
    assert itemFactoryProvider != null;
    this.itemFactoryProvider = itemFactoryProvider;
    assert itemFactoryProvider2 != null;
    this.itemFactoryProvider2 = itemFactoryProvider2;
  }

  @Override
  public CommentsAdapter get() {
    return injectAdapter();
  }

  public CommentsAdapter injectAdapter() {
    // Each call creates a new adapter. Whether the ItemCreator is shared depends on the provider;
    // DaggerCommentsComponent wraps it in DoubleCheck.
    return MembersInjectors.injectMembers(
        itemFactoryProvider, new CommentsAdapter(itemFactoryProvider2.get()));
  }

  public static Factory<CommentsAdapter> create(
      MembersInjector<CommentsAdapter> itemFactoryProvider,
      Provider<ItemCreator<CommentItem>> itemFactoryProvider2) {
    return new CommentsAdapterFactory(itemFactoryProvider, itemFactoryProvider2);
  }
}
