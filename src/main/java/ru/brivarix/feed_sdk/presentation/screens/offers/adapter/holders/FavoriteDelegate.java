/*
 * Adapter delegate for items of view kind 350. It binds a SaveableOfferItem into a compact row of
 * image, title, short description and end date, and sends a row tap to itemListener. Unlike
 * BaseOfferHolder, it parses the background color itself and has no favorite or share buttons.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.SaveableOfferItem;
import ru.brivarix.feed_sdk.presentation.widget.PercentageCropImageView;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.DateUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;

public class FavoriteDelegate extends AdapterDelegate {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createFavoriteViewHolder(parent);
    }

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 350;
    }

    protected FavoriteViewHolder createFavoriteViewHolder(ViewGroup parent) {
        return new FavoriteViewHolder(parent, R.layout.list_item_offers_favorite);
    }

    @Override
    protected void bindViewHolder(List<FeedItem> items, final int position, RecyclerView.ViewHolder holder) {
        FavoriteViewHolder h = (FavoriteViewHolder) holder;
        final SaveableOfferItem item = (SaveableOfferItem) items.get(position);

        // Parses the item's background color string with ColorUtils, using the flag and context
        // shown; the tinted triangle built from that color is the fallback image.
        int color = ColorUtils.parseColor(item.getBgColor(), true, h.itemView.getContext());
        Drawable overlay = DrawableUtils.getTintedDrawable(h.itemView.getContext(),
                R.drawable.bg_triangle, color);
        // With no URL, the earlier Glide request is cleared first, so a load started for a
        // previous item cannot overwrite the overlay in this recycled view.
        if (TextUtils.isEmpty(item.getBgImageUrl())) {
            Glide.clear(h.offerImage);
            h.offerImage.setImageDrawable(overlay);
        } else {
            Glide.with(h.itemView.getContext())
                    .load(item.getBgImageUrl())
                    .placeholder(overlay)
                    .error(overlay)
                    .centerCrop()
                    .into(h.offerImage);
            // The crop offset is set only on the path that loads an image.
            h.offerImage.setCropYCenterOffsetPct(item.getImageFromTop());
        }
        // Title and description are set directly and never hidden, so empty values leave blank
        // text views in place.
        h.offerTitle.setText(item.getTitle());
        h.offerDescription.setText(item.getShortDescription());

        // Uses the same end date rules as BaseOfferHolder.bindEndDate, but without the tint or the
        // icon.
        String endDate = item.getEndDatetime();
        if (TextUtils.isEmpty(endDate)) {
            h.offerEndDate.setVisibility(View.GONE);
        } else {
            h.offerEndDate.setVisibility(View.VISIBLE);
            String formattedEndDate = DateUtils.formatExpiry(endDate);
            String text = h.itemView.getContext().getString(R.string.list_item_feed_tv_valid_until, formattedEndDate);
            if (DateUtils.isTomorrow(endDate)) {
                text = h.itemView.getContext().getString(R.string.list_item_feed_exp_date_tomorrow);
            }
            h.offerEndDate.setText(text);
        }
        // Each bind installs a new listener that captures this item, replacing the listener left
        // by the holder's previous item.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onItemClick(item, v.getId());
            }
        });
    }

    protected static class FavoriteViewHolder extends ru.brivarix.feed_sdk.presentation.adapter.ViewHolder {

        /**
         * Requires offer_image in list_item_offers_favorite to be a PercentageCropImageView, or
         * the cast in the constructor throws.
         */
        PercentageCropImageView offerImage;
        TextView offerTitle;
        TextView offerDescription;
        TextView offerEndDate;

        protected FavoriteViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            offerImage = (PercentageCropImageView) itemView.findViewById(R.id.offer_image);
            offerTitle = (TextView) itemView.findViewById(R.id.text_offer_title);
            offerDescription = (TextView) itemView.findViewById(R.id.offer_short_description);
            offerEndDate = (TextView) itemView.findViewById(R.id.offer_end_date);
        }
    }
}
