/*
 * Abstract adapter delegate that binds an offer row: subclasses supply the layout id and the
 * position test, and this class fills the shared OfferViewHolder. A full bind runs a fixed
 * sequence of hooks: click, badge border, image, title, description, end date, favorite and share,
 * then padding. Each hook is protected, so a subclass can replace one part, and most of them use
 * the item's text color. Partial binds go through bindPayloads, which either reruns the favorite
 * part or disables its button. Taps go to the inherited itemListener, and recycling clears the
 * Glide request so a late image cannot land in a reused row.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.model.PositionEvent;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.widget.PercentageCropImageView;
import ru.brivarix.feed_sdk.utils.DateUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;
import ru.brivarix.feed_sdk.utils.image.ImageLoader;

public abstract class BaseOfferHolder extends AdapterDelegate {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createOfferViewHolder(parent);
    }

    protected abstract int getLayoutId();

    /**
     * Subclasses may override this to return a holder subclass; the bind code casts to
     * OfferViewHolder, so any replacement must extend it.
     */
    protected OfferViewHolder createOfferViewHolder(ViewGroup parent) {
        return new OfferViewHolder(parent, getLayoutId());
    }

    @Override
    protected abstract boolean isForPosition(List<FeedItem> items, int position);

    @Override
    protected void bindPayloads(List<FeedItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            BaseOfferItem item = (BaseOfferItem) items.get(position);
            OfferViewHolder h = (OfferViewHolder) holder;
            for (Object payload : payloads) {
                // Payloads of other types are ignored, and each matching payload in one call is
                // applied in order.
                if (payload instanceof BaseOfferItem.Payload) {
                    if (payload == BaseOfferItem.Payload.FAVORITE_CHANGED) {
                        bindFavorite(h, item, item.getTextColorValue(), position);
                    } else if (payload == BaseOfferItem.Payload.TOGGLE_FAVORITE_BUTTON) {
                        // Disables the button without rebinding; the next full bind or a
                        // FAVORITE_CHANGED payload enables it again through bindFavorite.
                        h.favoriteButton.setEnabled(false);
                    }
                }

            }
        }
    }

    @Override
    protected void bindViewHolder(List<FeedItem> items, final int position, RecyclerView.ViewHolder holder) {
        final BaseOfferItem item = (BaseOfferItem) items.get(position);
        final OfferViewHolder h = (OfferViewHolder) holder;

        bindClickListener(h, item);
        // Every part reads the same text color from the item, so the badge, its outline, the texts
        // and the icons share one tint.
        bindBorder(h, item, item.getTextColorValue());
        bindImage(h, item, item.getTextColorValue());
        bindTitle(h, item, item.getTextColorValue());
        bindDescription(h, item, item.getTextColorValue());
        bindEndDate(h, item, item.getTextColorValue());
        bindActions(h, item, position);
        applyPadding(h, item);
    }

    /** A hook for a layout's own extra parts, bound after the common ones; none by default. */
    protected void bindExtras(OfferViewHolder h, BaseOfferItem item, int position) {
    }

    protected void bindClickListener(OfferViewHolder h, final FeedItem feedItem) {
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id of the row's root view, so the listener can tell a row tap apart
                // from a button tap, which carries the button's id.
                itemListener.onItemClick(feedItem, v.getId());
            }
        });
    }

    protected void bindChannel(OfferViewHolder h, BaseOfferItem item) {
        ImageLoader.loadImage(h.channelIcon, item.getChannelIcon(), item.getChannelTitle());
        h.channelTitle.setText(item.getChannelTitle());
    }

    protected void bindBorder(OfferViewHolder h, BaseOfferItem item, int color) {
        // The outline is built only when setTextOrHide has shown the badge, so a hidden badge gets
        // no new drawable.
        boolean isReady = setTextOrHide(item.getBadge(), h.textTag, color);
        if (isReady) {
            GradientDrawable gd = new GradientDrawable();
            gd.setStroke(h.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_1), color);
            gd.setCornerRadius(h.itemView.getContext().getResources().getDimension(R.dimen.size_2));
            h.textTag.setBackground(gd);
        }
    }

    protected void bindImage(OfferViewHolder h, BaseOfferItem item, int textColor) {
        // Looks the image up by id on each bind instead of using h.offerImage, and requires it to
        // be a PercentageCropImageView.
        PercentageCropImageView imageView = (PercentageCropImageView) h.itemView.findViewById(R.id.offer_image);
        Context context = h.itemView.getContext();
        // The tinted triangle serves as both placeholder and error image, so a missing or failing
        // URL still shows the item's background color.
        Drawable overlay = DrawableUtils.getTintedDrawable(context,
                R.drawable.bg_triangle, item.getBgColorValue());

        Glide.with(context)
                .load(item.getBgImageUrl())
                .placeholder(overlay)
                .error(overlay)
                .centerCrop()
                .into(imageView);

        imageView.setCropYCenterOffsetPct(item.getImageFromTop());
    }

    /**
     * A value of -1 on any side means unset, and the holder then keeps its current padding, which
     * for a recycled view is whatever the previous bind left. For example, (8, 8, 8, -1) leaves
     * the padding unchanged.
     */
    protected void applyPadding(OfferViewHolder h, BaseOfferItem item) {
        int left = item.getPaddingLeft();
        int top = item.getPaddingTop();
        int right = item.getPaddingRight();
        int bottom = item.getPaddingBottom();

        // Padding is applied only when all four values are set
        if (left != -1 && top != -1 && right != -1 && bottom != -1) {
            h.itemView.setPadding(left, top, right, bottom);
        }
    }

    protected void bindTitle(OfferViewHolder h, BaseOfferItem item, int color) {
        setTextOrHide(item.getTitle(), h.offerTitle, color);
    }

    protected void bindDescription(OfferViewHolder h, BaseOfferItem item, int color) {
        setTextOrHide(item.getShortDescription(), h.offerDescription, color);
    }

    protected void bindEndDate(OfferViewHolder h, BaseOfferItem item, int textColor) {
        // A null or empty end date hides the row. Otherwise the text is the formatted expiry,
        // replaced by a fixed tomorrow string when DateUtils reports tomorrow.
        String endDate = item.getEndDatetime();
        if (TextUtils.isEmpty(endDate)) {
            h.offerEndDate.setVisibility(View.GONE);
        } else {
            h.offerEndDate.setVisibility(View.VISIBLE);
            String formattedEndDate = DateUtils.formatExpiry(endDate);
            Context context = h.itemView.getContext();
            String text = context.getString(R.string.list_item_feed_tv_valid_until, formattedEndDate);
            if (DateUtils.isTomorrow(endDate)) {
                text = context.getString(R.string.list_item_feed_exp_date_tomorrow);
            }
            h.offerEndDate.setText(text);
            h.offerEndDate.setTextColor(textColor);
            // The ic_end_date icon is tinted to the text color and placed at the start of the
            // text, with a size_8 gap.
            Drawable tinted = DrawableUtils.getIconDrawable(context, R.drawable.ic_end_date, textColor);
            h.offerEndDate.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.size_8));
            h.offerEndDate.setCompoundDrawablesWithIntrinsicBounds(tinted, null, null, null);
        }
    }

    protected void bindActions(OfferViewHolder h, BaseOfferItem item, int position) {
        bindFavorite(h, item, item.getTextColorValue(), position);
        bindShare(h, item, item.getTextColorValue());

    }

    /**
     * Returns true only when the text was non-empty and shown, and callers such as bindBorder use
     * this to decide on extra decoration. Null and empty text both hide the view.
     */
    protected boolean setTextOrHide(String text, TextView textView, int color) {
        boolean isReady = false;
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(color);
            textView.setText(text);
            isReady = true;
        }
        return isReady;
    }

    /**
     * Returns true when the button is shown. Each shown bind resets the icon for the current saved
     * state, enables the button again and installs a fresh listener, which undoes a
     * TOGGLE_FAVORITE_BUTTON disable.
     */
    protected boolean bindFavorite(final OfferViewHolder h, final BaseOfferItem item, int color, final int position) {
        boolean isReady = false;
        if (item.isSaveButtonShown()) {
            boolean isFavorite = item.isSaved();
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the live adapter position at tap time, since items may have moved
                    // after binding; a tap at NO_POSITION, as during removal, is dropped.
                    int current = h.getAdapterPosition();
                    if (itemListener != null && current != RecyclerView.NO_POSITION) {
                        itemListener.onItemMoved(item, v.getId(), current);
                    }
                }
            };
            Context c = h.itemView.getContext();
            int disabledOpacity = c.getResources().getInteger(R.integer.opacity_65);
            // The state drawable uses the full or empty favorite icon in the text color, and
            // applies the opacity_65 value to the disabled state.
            StateListDrawable drawable = DrawableUtils.getStateDrawable(c, isFavorite ? R.drawable.ic_favorite_full : R.drawable.ic_favorite_empty, color, disabledOpacity);
            h.favoriteButton.setImageDrawable(drawable);
            h.favoriteButton.setVisibility(View.VISIBLE);
            h.favoriteButton.setEnabled(true);
            h.favoriteButton.setOnClickListener(null);
            h.favoriteButton.setOnClickListener(l);
            isReady = true;
        } else {
            h.favoriteButton.setVisibility(View.GONE);
        }
        return isReady;
    }

    /**
     * Unlike bindFavorite, this method never changes visibility and always returns true.
     */
    protected boolean bindShare(OfferViewHolder h, final BaseOfferItem item, int color) {
        boolean isReady = false;
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(item, v.getId());
                }
            }
        };
        Context c = h.itemView.getContext();
        int disabledOpacity = c.getResources().getInteger(R.integer.opacity_65);
        StateListDrawable drawable = DrawableUtils.getStateDrawable(c, R.drawable.ic_share_empty, color, disabledOpacity);
        h.shareButton.setImageDrawable(drawable);
        h.shareButton.setOnClickListener(null);
        h.shareButton.setOnClickListener(l);
        isReady = true;

        return isReady;
    }

    protected void bindPricing(OfferViewHolder h, BaseOfferItem item, int color) {
        setTextOrHide(item.getMainPrice(), h.offerPricing, color);
    }

    /**
     * offerImage is typed as View, so layouts used with this method must supply a
     * PercentageCropImageView under offer_image.
     */
    protected void bindPlaceholder(OfferViewHolder h, int color) {
        PercentageCropImageView imageView = (PercentageCropImageView) h.offerImage;
        imageView.setImageDrawable(createBackground(h.itemView.getContext(), color));
    }

    protected Drawable createBackground(Context context, int color) {
        return DrawableUtils.getTintedDrawable(context, R.drawable.bg_triangle, color);
    }

    protected void bindChannelTitle(OfferViewHolder h, BaseOfferItem item, int textColor) {
        setTextOrHide(item.getChannelTitle(), h.channelTitle, textColor);
    }

    @Override
    protected void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        OfferViewHolder h = (OfferViewHolder) holder;
        // Null when the layout has no offer_image view.
        if (h.offerImage != null) {
            Glide.clear(h.offerImage);
            if (h.offerImage instanceof ImageView) {
                ((ImageView) h.offerImage).setImageDrawable(null);
            }
        }
    }

    @Override
    protected void onViewAttached(RecyclerView.ViewHolder holder) {
        // Requires feedEvent to be a PositionEvent; the cast throws otherwise.
        PositionEvent event = (PositionEvent) feedEvent;

        // -1 equals RecyclerView.NO_POSITION; each attach with a real position passes that
        // position to scrollTo.
        if (holder.getAdapterPosition() != -1) {
            event.scrollTo(holder.getAdapterPosition());
        }
    }

    /**
     * Looks up every known view id; an id missing from a subclass layout leaves its field null, so
     * only the parts that the layout contains should be bound.
     */
    public static class OfferViewHolder extends ru.brivarix.feed_sdk.presentation.adapter.ViewHolder {

        public TextView textTag;
        public ImageView channelIcon;
        public TextView channelTitle;
        public View offerImage;
        public TextView offerTitle;
        public TextView offerDescription;
        public TextView offerEndDate;
        public TextView offerPricing;
        public ImageView favoriteButton;
        public ImageView shareButton;
        public View backgroundLayout;
        public LinearLayout expiresAndPriceLayout;

        protected OfferViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            textTag = (TextView) itemView.findViewById(R.id.text_tag);
            channelIcon = (ImageView) itemView.findViewById(R.id.channel_icon);
            channelTitle = (TextView) itemView.findViewById(R.id.channel_title);
            offerImage = itemView.findViewById(R.id.offer_image);
            offerTitle = (TextView) itemView.findViewById(R.id.text_offer_title);
            offerDescription = (TextView) itemView.findViewById(R.id.offer_short_description);
            offerEndDate = (TextView) itemView.findViewById(R.id.offer_end_date);
            offerPricing = (TextView) itemView.findViewById(R.id.offer_pricing);
            favoriteButton = (ImageView) itemView.findViewById(R.id.image_favorite);
            shareButton = (ImageView) itemView.findViewById(R.id.image_share);
            backgroundLayout = itemView.findViewById(R.id.layout_offer_background);
            expiresAndPriceLayout = (LinearLayout) itemView.findViewById(R.id.layout_expires_and_price);
        }
    }

}
