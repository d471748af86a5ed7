/*
 * Turns each CommentItem into a CommentViewHolder bound to the given click listener. itemMeta is
 * not used, so every comment gets the same holder type whatever its metadata.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments.adapter.creator;

import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.model.ItemMeta;
import ru.brivarix.feed_sdk.presentation.screens.comments.adapter.holder.CommentViewHolder;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentItem;

public class CommentItemViewFactory implements ItemCreator<CommentItem> {

  @Override
  public AdapterItem<CommentItem> createItem(
      CommentItem item, ClickListener clickListener, ItemMeta itemMeta) {
    return new CommentViewHolder<>(item, clickListener);
  }
}
