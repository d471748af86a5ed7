/*
 * Footer row for a failed comment send whose only interaction is the retry button. Tapping it
 * reports this holder and the button's id to the click listener. Unlike CommentViewHolder, the row
 * itself gets no click handler.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments.adapter.holder;

import android.view.View;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentBaseItem;
import ru.brivarix.feed_sdk.presentation.widget.TextView;

public class SendErrorCommentViewHolder<T extends CommentBaseItem> extends AdapterItem<T> {

  public SendErrorCommentViewHolder(T item, ClickListener<T> clickListener) {
    super(item, clickListener);
  }

  @Override
  public int getViewType() {
    return R2.layout.item_comment_send_error;
  }

  @Override
  public void bind(View view) {
    if (view != null) {
      // This TextView is the SDK's own widget class, not android.widget.TextView, so the cast
      // needs the layout's button_retry to be that class.
      TextView replyButton = (TextView) view.findViewById(R2.id.button_retry);
      replyButton.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              clickListener.onClick(SendErrorCommentViewHolder.this, view.getId());
            }
          });
    }
  }
}
