/*
 * Five-feeds "see more" row. bind paints the label and a forward arrow with one black color state
 * list and sends clicks on the whole row to the click listener. It extends AdapterItem directly
 * rather than a BaseDailyOfferView, so it has no offer title or image binding.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.fivefeeds;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.utils.DrawableUtils;

public class FiveFeedsSeeMoreView extends AdapterItem<BaseItem> {

  public FiveFeedsSeeMoreView(BaseItem item, ClickListener<BaseItem> clickListener) {
    super(item, clickListener);
  }

  @Override
  public int getViewType() {
    return R.layout.item_daily_five_feeds_see_more;
  }

  @Override
  public void bind(View view) {
    Context context = view.getContext();
    Resources resources = context.getResources();

    TextView textView = view.findViewById(R.id.text_view_more);
    // The hover transparency percentage from resources goes into the state list, and the same list
    // tints both the text and the arrow, so they change color together.
    ColorStateList colorStateList = DrawableUtils.createColorStateList(
      ContextCompat.getColor(context, R.color.sdk_black),
      resources.getInteger(R.integer.hover_external_link_transparency_percents));

    textView.setTextColor(colorStateList);
    textView.setCompoundDrawablePadding(resources.getDimensionPixelOffset(R.dimen.size_6));
    // The arrow sits on the right side of the text, separated from it by the size_6 padding.
    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.createTintedDrawable(context,
            R.drawable.ic_offers_sdk_arrow_forward, colorStateList), null);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener is checked at click time, so a row built without one ignores taps.
        if (clickListener != null) {
          clickListener.onClick(FiveFeedsSeeMoreView.this, view.getId());
        }
      }
    });
  }

  @Override
  public boolean isSameKind(AdapterItem<?> target) {
    // Item equality is added to the base check, so two see-more rows count as the same kind only
    // when they wrap equal items.
    return super.isSameKind(target) && getItem().equals(target.getItem());
  }

  @Override
  public int getSpanCount() {
    return 420;
  }
}
