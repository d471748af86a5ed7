/*
 * "View more" button shown in the slider. Binding only sets a click handler on the root view,
 * which passes this item and the root's id to the click listener.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.slider;

import android.view.View;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;

public class ViewMoreButtonView extends AdapterItem<BaseItem> {

  public ViewMoreButtonView(BaseItem item, ClickListener<BaseItem> clickListener) {
    super(item, clickListener);
  }

  @Override
  public int getViewType() {
    return R.layout.item_offer_daily_btn_view_more;
  }

  @Override
  public void bind(View view) {

    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Without a listener, taps do nothing instead of failing.
        if (clickListener != null) {
          clickListener.onClick(ViewMoreButtonView.this, view.getId());
        }
      }
    });
  }

  @Override
  public int getSpanCount() {
    return 420;
  }
}
