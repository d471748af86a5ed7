/*
 * Five-feeds middle card that shows an image only for offers carrying audio or video. Those offers
 * go through the base image binding, which also adds the media overlay. Any other offer has its
 * image container removed from the layout, and its title may use up to three lines.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.fivefeeds;

import android.view.View;
import android.widget.TextView;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.model.OfferViewModel;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class FiveFeedsMiddleTextView<T extends BaseItem> extends FiveFeedsBaseView<T> {

  public FiveFeedsMiddleTextView(T item, ClickListener<BaseItem> clickListener) {
    super(item, clickListener);
  }

  @Override
  public int getViewType() {
    return R.layout.item_daily_five_feeds_middle_text;
  }

  @Override
  protected void bindImage(View view, BaseOfferItem item) {
    OfferViewModel model = item.getOfferViewModel();

    // Either flag is enough, so an offer with audio but no video still shows its image.
    if (model.hasAudio() || model.hasVideo()) {
      super.bindImage(view, item);
    } else {
      // Text-only offers hide the image and give the title more lines
      View imageContainer = view.findViewById(R.id.layout_offer_image_container);
      ((TextView)view.findViewById(R.id.text_offer_title)).setMaxLines(3);
      imageContainer.setVisibility(View.GONE);
    }
  }
}
