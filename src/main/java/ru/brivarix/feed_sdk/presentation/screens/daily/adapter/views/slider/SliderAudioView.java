/*
 * Slider card for audio offers. It binds exactly like SliderOfferView, black title included, and
 * differs only in the layout it inflates, which is also its view type.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.slider;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class SliderAudioView extends SliderOfferView<BaseOfferItem> {

  public SliderAudioView(BaseOfferItem item, ClickListener clickListener) {
    super(item, clickListener);
  }

  @Override
  public int getViewType() {
    return R.layout.item_offer_daily_slider_audio;
  }
}
