/*
 * Five-feeds card for the bottom news slot. It keeps all FiveFeedsBaseView binding (black title,
 * image plus media overlay) and only supplies its own layout, which also serves as its view type.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.fivefeeds;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;

public class FiveFeedsBottomNewsView<T extends BaseItem> extends FiveFeedsBaseView<T> {

  public FiveFeedsBottomNewsView(T item, ClickListener<BaseItem> clickListener) {
    super(item, clickListener);
  }

  @Override
  public int getViewType() {
    return R.layout.item_daily_five_feeds_bottom_news;
  }
}
