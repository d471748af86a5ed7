/*
 * Dagger factory for CommentItemViewFactory with no dependencies. One static instance serves every
 * create() call, while each get() still returns a new CommentItemViewFactory.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments.adapter.creator;

import dagger.internal.Factory;

public final class CommentItemFactoryProvider implements Factory<CommentItemViewFactory> {
  private static final CommentItemFactoryProvider INSTANCE = new CommentItemFactoryProvider();

  @Override
  public CommentItemViewFactory get() {
    return injectFactory();
  }

  public CommentItemViewFactory injectFactory() {
    return new CommentItemViewFactory();
  }

  public static Factory<CommentItemViewFactory> create() {
    return INSTANCE;
  }
}
