/*
 * Five-feeds top card with an image. It is bound like the other five-feeds cards, plus an optional
 * right padding taken from the item.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.fivefeeds;

import android.view.View;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;

public class FiveFeedsTopImageView<T extends BaseItem> extends FiveFeedsBaseView<T> {

  public FiveFeedsTopImageView(T item, ClickListener<BaseItem> clickListener) {
    super(item, clickListener);
  }

  @Override
  public void bind(View view) {
    super.bind(view);
    // The padding is applied after super.bind, so it is the last change to the root view; left,
    // top and bottom keep their current values.
    applyPaddingRight(view);
  }

  // A right padding of -1 means the layout's own padding is kept
  private void applyPaddingRight(View view) {
    int rightPadding = item.getPaddingRight();
    if (rightPadding != -1) {
      view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), rightPadding, view.getPaddingBottom());
    }
  }

  @Override
  public int getViewType() {
    return R.layout.item_daily_five_feeds_top_image;
  }

  @Override
  public int getSpanCount() {
    return 510;
  }
}
