/*
 * Base for the five-feeds daily offer cards. It keeps the BaseDailyOfferView binding with two
 * changes: the title always gets black, whatever active color is passed in, and the media overlay
 * is drawn right after the image. Subclasses only choose their layout.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.fivefeeds;

import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.view.View;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.BaseDailyOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public abstract class FiveFeedsBaseView<T extends BaseItem> extends BaseDailyOfferView<T> {

  public FiveFeedsBaseView(T item, ClickListener clickListener) {
    super(item, clickListener);
  }

  @Override
  protected void bindTitle(View view, BaseOfferItem item, @ColorInt int activeColor) {
    // The activeColor argument is ignored, so every title in this block is black.
    @ColorInt int color = ContextCompat.getColor(view.getContext(), R.color.sdk_black);
    super.bindTitle(view, item, color);
  }

  @Override
  protected void bindImage(View view, BaseOfferItem item) {
    // The overlay is bound after the base image, so a subclass that overrides bindImage and calls
    // super gets both the image and the overlay.
    super.bindImage(view, item);
    super.bindMediaOverlay(view, item);
  }
}
