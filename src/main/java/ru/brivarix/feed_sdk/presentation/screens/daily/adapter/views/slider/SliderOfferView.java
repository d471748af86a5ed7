/*
 * Slider card for a single offer inside a slider block. It keeps the BaseDailyOfferView binding
 * with its own layout and, like the five-feeds cards, passes black to the title instead of the
 * active color it receives. The audio and video slider cards extend it.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.slider;

import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.view.View;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.BaseDailyOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class SliderOfferView<T extends BaseItem> extends BaseDailyOfferView<T> {

  public SliderOfferView(T item, ClickListener clickListener) {
    super(item, clickListener);
  }

  @Override
  public int getViewType() {
    return R.layout.item_offer_daily_slider;
  }

  @Override
  protected void bindTitle(View view, BaseOfferItem item, @ColorInt int activeColor) {
    @ColorInt int color = ContextCompat.getColor(view.getContext(), R.color.sdk_black);
    super.bindTitle(view, item, color);
  }
}
