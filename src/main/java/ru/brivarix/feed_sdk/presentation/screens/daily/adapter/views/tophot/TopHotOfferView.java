/*
 * Top-hot offer card in the daily feed. After the base image binding, it also binds the media
 * overlay and a channel label drawn in the base class's text and icon colors. Each time bindImage
 * runs, the label gets fresh wrap-content RelativeLayout params with a 1px top and left margin.
 * The offer title is drawn in black whatever color is passed in.
 */
package ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.tophot;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.channel_item.model.ChannelViewModel;
import ru.brivarix.feed_sdk.presentation.screens.daily.adapter.views.BaseDailyOfferView;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;

public class TopHotOfferView<T extends BaseItem> extends BaseDailyOfferView<T> {

    public TopHotOfferView(T item, ClickListener clickListener) {
        super(item, clickListener);
    }

    @Override
    public int getViewType() {
        return R.layout.item_daily_top_hot;
    }

    @Override
    protected void bindImage(View view, BaseOfferItem item) {
        super.bindImage(view, item);
        super.bindMediaOverlay(view, item);

        ChannelViewModel channelViewModel = item.getChannelViewModel();
        TextView channelTitle = view.findViewById(R.id.text_channel_label);
        channelTitle.setText(channelViewModel.getTitle());
        channelTitle.setTextColor(getTextColor());
        channelTitle.setBackgroundColor(getIconColor());
        // The new params replace any rules the layout XML gave the label, so it sits at the
        // parent's top-left corner, offset by 1px on each side.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(1,1,0,0);
        channelTitle.setLayoutParams(lp);

    }

    @Override
    protected void bindTitle(View view, BaseOfferItem item, int color) {
        super.bindTitle(view, item, ContextCompat.getColor(view.getContext(), R.color.sdk_black));

    }
}
