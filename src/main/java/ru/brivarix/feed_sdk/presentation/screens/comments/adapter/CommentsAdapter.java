/*
 * Extends the generic item adapter with header and footer helpers for the comments list: a
 * progress-bar header, and footer rows built from SendErrorCommentViewHolder or
 * MutedCommentViewHolder. These rows are view-holder objects created with a null item rather than
 * from CommentItem data.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments.adapter;

import ru.brivarix.feed_sdk.presentation.adapter.base.ItemAdapter;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.model.ItemCreator;
import ru.brivarix.feed_sdk.presentation.screens.comments.adapter.holder.MutedCommentViewHolder;
import ru.brivarix.feed_sdk.presentation.screens.comments.adapter.holder.SendErrorCommentViewHolder;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.ProgressBarView;

public class CommentsAdapter extends ItemAdapter<CommentItem> {

  public CommentsAdapter(ItemCreator<CommentItem> itemCreator) {
    super(itemCreator);
  }

  public void updateEmptyViews() {
    // Puts a ProgressBarView header built on an empty BaseItem; addReplyButton removes it again by
    // type.
    addHeader(new ProgressBarView(new BaseItem(), null));
  }

  public void addCommentsIfEmpty(ClickListener clickListener) {
    // Adds the send-error footer only while there is no footer at all, so a repeat call, or a call
    // after the muted footer was added, adds nothing.
    if (footerItems.isEmpty()) {
      addFooter(new SendErrorCommentViewHolder(null, clickListener));
    }
  }

  public void addReplyButton() {
    // Removes the ProgressBarView header found by type, undoing updateEmptyViews.
    removeHeader(findItemOfType(ProgressBarView.class));
  }

  public void removeSendError() {
    // Removes the SendErrorCommentViewHolder footer that addCommentsIfEmpty puts in place.
    removeFooter(findItemOfType(SendErrorCommentViewHolder.class));
  }

  public void addSendErrorItem(ClickListener clickListener) {
    // Adds the muted-user footer with no emptiness check, unlike addCommentsIfEmpty.
    addFooter(new MutedCommentViewHolder(null, clickListener));
  }
}
