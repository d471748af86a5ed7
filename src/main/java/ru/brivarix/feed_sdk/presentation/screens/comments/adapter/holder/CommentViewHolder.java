/*
 * Adapter row that shows one comment: the username in the item's colour, then either a
 * deleted-comment placeholder or the comment text with a relative date. Clicks on the whole row
 * and on the reply button go to the same listener along with the tapped view's id, so the listener
 * tells a reply tap from a row tap by id.
 */
package ru.brivarix.feed_sdk.presentation.screens.comments.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;


import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentItem;
import ru.brivarix.feed_sdk.utils.DateUtils;

public class CommentViewHolder<T extends CommentItem> extends AdapterItem<T> {

  public CommentViewHolder(T item, ClickListener<T> clickListener) {
    super(item, clickListener);
  }

  @Override
  public int getViewType() {
    // The layout resource id is returned as the view type.
    return R2.layout.item_comment;
  }

  @Override
  public void bind(View view) {
    // A null view is skipped, leaving nothing bound.
    if (view != null) {
      LinearLayout bubbleLayout = (LinearLayout) view.findViewById(R2.id.layout_comment_bubble);
      TextView commentText = (TextView) view.findViewById(R2.id.text_comment);
      TextView usernameText = (TextView) view.findViewById(R2.id.text_username);
      TextView replyButton = (TextView) view.findViewById(R2.id.button_reply);

      CommentItem commentItem = item;
      usernameText.setText(commentItem.getUsername());
      usernameText.setTextColor(commentItem.getColor());
      // A hidden comment hides the date block and swaps the text and background. The else branch
      // sets text and background again, and bindDate sets the date block back to VISIBLE, undoing
      // a hidden state left on the same view.
      if (item.isHidden()) {
        view.findViewById(R2.id.layout_date_with_button).setVisibility(View.GONE);
        commentText.setText(R2.string.comment_deleted_comment);
        bubbleLayout.setBackgroundResource(R2.drawable.comment_bg_deleted);
      } else {
        commentText.setText(commentItem.getComment());
        bubbleLayout.setBackgroundResource(R2.drawable.comment_bg);
        bindDate(view, commentItem.getDate());
      }

      // Set on the root view and the reply button, so the id reported is that of the tapped view.
      View.OnClickListener listener =
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              clickListener.onClick(CommentViewHolder.this, view.getId());
            }
          };
      view.setOnClickListener(listener);
      replyButton.setOnClickListener(listener);
    }
  }

  @Override
  public boolean isSameKind(AdapterItem<?> adapterItem) {
    // Two holders count as the same kind only if the base check passes and their items are equal,
    // so a changed comment item is treated as a different kind.
    return super.isSameKind(adapterItem) && getItem().equals(adapterItem.getItem());
  }

  /**
   * Picks the date label. For today, the ISO timestamp is parsed with Joda-Time and printed as
   * HH:mm in the default locale, so a comment posted at 14:05 today shows "14:05". For yesterday,
   * it uses a localized string. Otherwise it uses DateUtils.formatDate. A string that Joda's ISO
   * parser rejects throws in the today branch.
   */
  private void bindDate(View view, String date) {
    LinearLayout dateLayout = (LinearLayout) view.findViewById(R2.id.layout_date_with_button);
    TextView dateText = (TextView) view.findViewById(R2.id.text_date);
    String dateString =
        DateUtils.isToday(date)
            ? org.joda.time.format.DateTimeFormat.forPattern("HH:mm").withLocale(Locale.getDefault()).print(org.joda.time.format.ISODateTimeFormat.dateTimeParser().parseDateTime(date))
            : DateUtils.isYesterday(date)
                ? view.getContext().getString(R2.string.offer_date_yesterday)
                : DateUtils.formatDate(view.getContext(), date);

    dateLayout.setVisibility(View.VISIBLE);
    dateText.setText(dateString);
  }
}
