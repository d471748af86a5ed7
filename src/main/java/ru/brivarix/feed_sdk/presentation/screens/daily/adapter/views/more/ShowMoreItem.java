/*
 * Show-more button at the bottom of the daily list, whose Switcher flips between the button text
 * and a loading spinner. A full bind resets the switcher to the text, sets the label from the item
 * title, styles the background and hooks up the click. Payload updates then toggle the spinner
 * without a full rebind. bind casts the item, so it must be a TextPairItem.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.more;

import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.items.text.TextPairItem;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.BaseDailyOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.widget.Switcher;
import ru.brivarix.feed_sdk.presentation.widget.TextView;
import ru.brivarix.feed_sdk.utils.DrawableUtils;

public class ShowMoreItem<T extends BaseItem> extends AdapterItem<T> {

  public ShowMoreItem(T item, ClickListener<T> clickListener) {
    super(item, clickListener);
  }

  @Override
  public int getViewType() {
    return R.layout.item_daily_button_more_item;
  }

  @Override
  public void bind(View view) {
    TextPairItem pair = (TextPairItem) item;

    Switcher switcher = view.findViewById(R.id.switcher);
    TextView textView = view.findViewById(R.id.text_daily_button_more);

    // Showing the text on every full bind means a recycled view that was left on the spinner
    // starts over as a plain button.
    switcher.setDisplayedChildId(R.id.text_daily_button_more);
    setButtonText(textView, pair.getTitle());
    applyBackground(textView);
    bindClick(textView);
  }

  @Override
  public void bindWithPayloads(View view, List<Object> payloads) {
    if (!payloads.isEmpty()) {
      for (Object payload : payloads) {
        // Only BaseDailyOfferView.Payload values are acted on. Other payloads are left alone, and
        // super.bindWithPayloads runs after the loop in every case.
        if (payload instanceof BaseDailyOfferView.Payload) {
          Switcher switcher = view.findViewById(R.id.switcher);

          // With several payloads, the last HIDE or SHOW in the list decides which child stays
          // visible.
          if (payload == BaseDailyOfferView.Payload.HIDE_BOTTOM_PROGRESS) {
            switcher.setDisplayedChildId(R.id.text_daily_button_more);
          } else if (payload == BaseDailyOfferView.Payload.SHOW_BOTTOM_PROGRESS) {
            switcher.setDisplayedChildId(R.id.progress_loading);
          }
        }
      }
    }

    super.bindWithPayloads(view, payloads);
  }

  private void setButtonText(TextView textView, @Nullable String title) {
    // A null or empty title falls back to the daily_show_more_news string; for example, a pair
    // whose title is "" shows that default text.
    String buttonText = TextUtils.isEmpty(title) ?
      textView.getResources().getString(R.string.daily_show_more_news) :
      title;

    textView.setText(buttonText);
  }

  private void applyBackground(View view) {
    // Golden yellow is resolved with a null theme and passed, together with the hover transparency
    // and stroke width resources, to DrawableUtils.createBackground.
    @ColorInt int ripple = ResourcesCompat.getColor(view.getResources(), R.color.sdk_golden_yellow, null);
    view.setBackground(DrawableUtils.createBackground(view.getContext(),
      R.drawable.bg_text_button_without_ripple, ripple,
      R.integer.hover_default_transparency_percents, R.dimen.stroke_width, false));
  }

  private void bindClick(TextView textView) {
    // The listener is checked once, at bind time. With none, the text gets no click handler, and a
    // listener set later only takes effect after the next bind.
    if (getClickListener() != null) {
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          getClickListener().onClick(ShowMoreItem.this, textView.getId());
        }
      });
    }
  }

  @Override
  public int getSpanCount() {
    return 520;
  }
}
