/*
 * Footer row that shows the fixed muted-user layout. bind sets nothing and never uses the click
 * listener, so the row is static content.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments.adapter.holder;

import android.view.View;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentBaseItem;

public class MutedCommentViewHolder<T extends CommentBaseItem> extends AdapterItem<T> {

  public MutedCommentViewHolder(T item, ClickListener<T> clickListener) {
    super(item, clickListener);
  }

  @Override
  public int getViewType() {
    return R2.layout.item_comment_user_muted;
  }

  @Override
  public void bind(View view) {}
}
