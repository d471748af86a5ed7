/*
 * Shared base for the standard offer cards: it leaves the description unbound, colors the channel
 * title with the view's own text color, and lets subclasses collapse the expiry and price row when
 * both values are missing.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.standard;

import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ru.brivarix.feed_sdk.R2;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.base.BaseOfferView;

public abstract class StandardBaseOfferView<T extends BaseOfferItem> extends BaseOfferView<T> {
    public StandardBaseOfferView(T item, ClickListener mClickListener) {
        super(item, mClickListener);
    }

    /**
     * Empty body, so standard cards never bind the description.
     */
    @Override
    protected void bindDescription(View itemView, BaseOfferItem item, @ColorInt int textColor) {
    }

    @Override
    protected void bindChannel(View itemView, BaseOfferItem item) {
        TextView channelTitle = (TextView) itemView.findViewById(R2.id.channel_title);
        channelTitle.setText(item.getChannelTitle());
        // Uses getTextColor rather than a passed-in color, so the title follows the view's own
        // text color.
        channelTitle.setTextColor(getTextColor());
    }

    // Hides the expiry/price block when both values are empty
    protected void updateExpiresVisibility(View itemView, BaseOfferItem item) {
        String mainPrice = item.getMainPrice(), endDate = item.getEndDatetime();
        // TextUtils.isEmpty treats null and "" alike, so a null price with an empty end date
        // collapses the row. GONE frees its space, and the else branch undoes a GONE left by an
        // earlier call on the same view.
        if (TextUtils.isEmpty(mainPrice) && TextUtils.isEmpty(endDate))
            itemView.findViewById(R2.id.layout_expires_and_price).setVisibility(View.GONE);
        else
            itemView.findViewById(R2.id.layout_expires_and_price).setVisibility(View.VISIBLE);
    }
}
