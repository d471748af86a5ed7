/*
 * Binds a BaseOfferItem's data onto an offer list row. The text color and the placeholder tint are
 * parsed from the item once, at construction. bind then fills the tag, image, title, description,
 * end date, favorite and share actions and padding, in that order, and empty text fields hide
 * their views through setTextOrHide. Partial updates use payloads: getChangePayload reports
 * FAVORITE_CHANGED when only the saved state of the same item id differs, and bindWithPayloads
 * then rebinds or disables just the favorite button. Taps on the row, the favorite button and the
 * share button all pass this view and the tapped view's id to the shared click listener.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseOfferItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.widget.PercentageCropImageView;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.DateUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;
import ru.brivarix.feed_sdk.utils.image.ImageLoader;

public abstract class BaseOfferView<T extends BaseItem> extends AdapterItem<BaseItem> {

    /**
     * Color used for all text and icon tints. It is parsed from the item's text color string and
     * can be replaced through setTextColor before bind runs.
     */
    private int textColor;
    /**
     * Tint of the triangle placeholder, parsed from the item's background color string.
     */
    private int iconColor;
    /**
     * Starts true and is read and written only through getExpanded and setExpanded.
     */
    private boolean expanded = true;

    public BaseOfferView(T item, ClickListener listener) {
        super(item, listener);
        // Both colors are parsed once here, so a later change to the item's color strings does not
        // reach this view.
        textColor = ColorUtils.parseColor(((BaseOfferItem)item).getTextColor(), false);
        iconColor = ColorUtils.parseColor(((BaseOfferItem)item).getBgColor(), true);
    }

    @Override
    public void bind(View view) {
        // Each step receives the textColor field as it is at this moment, so a subclass that calls
        // setTextColor before super.bind recolors every part.
        BaseOfferItem item = (BaseOfferItem)this.item;
        setClickListener(view);
        bindTag(view, item, textColor);
        bindImage(view, item);
        bindTitle(view, item, textColor);
        bindDescription(view, item, textColor);
        bindEndDate(view, item, textColor);
        bindActions(view, item, textColor);
        applyPadding(view, item);
    }

    protected void setClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the tap does nothing.
                if (clickListener != null) {
                    clickListener.onClick(BaseOfferView.this, view.getId());
                }
            }
        });
    }

    /**
     * bind does not call this; a subclass can call it to fill the channel icon and title.
     * ImageLoader receives the channel title along with the icon URL.
     */
    protected void bindChannel(View view, BaseOfferItem item) {
        ImageView channelIcon = view.findViewById(R.id.channel_icon);
        TextView channelTitle = view.findViewById(R.id.channel_title);

        ImageLoader.loadImage(channelIcon, item.getChannelIcon(), item.getChannelTitle());
        channelTitle.setText(item.getChannelTitle());
    }

    protected void bindImage(View view, BaseOfferItem item) {
        PercentageCropImageView offerImage = view.findViewById(R.id.offer_image);
        final Context context = view.getContext();
        // The same tinted triangle is both the loading placeholder and the error image, so a
        // missing or failing URL still shows the item's background color.
        Drawable placeholder = DrawableUtils.tintBackground(context, R.drawable.bg_triangle, iconColor);

        Glide.with(context)
            .load(item.getBgImageUrl())
            .placeholder(placeholder)
            .error(placeholder)
            .crossFade(R.anim.offers_sdk_bazie_image_cross_fade, 400)
            .into(offerImage);

        // The vertical crop offset comes straight from the item and is set after the load has
        // started.
        offerImage.setCropYCenterOffsetPct(item.getImageFromTop());
    }

    /**
     * Shows the tinted triangle without starting any load; bind does not call it.
     */
    public void bindPlaceholder(View view, BaseOfferItem item) {
        ImageView offerImage = view.findViewById(R.id.offer_image);
        final Context context = view.getContext();
        offerImage.setImageDrawable(createBackground(context));
    }

    protected Drawable createBackground(Context context) {
        return DrawableUtils.tintBackground(context, R.drawable.bg_triangle, iconColor);
    }

    protected void bindChannelTitle(View view, BaseOfferItem item, int textColor) {
        TextView textViewOfferTitle = (TextView)view.findViewById(R.id.channel_title);
        setTextOrHide(item.getChannelTitle(), textViewOfferTitle, textColor);
    }

    protected void bindTitle(View view, BaseOfferItem item, int textColor) {
        TextView textViewOfferTitle = (TextView)view.findViewById(R.id.text_offer_title);
        setTextOrHide(item.getTitle(), textViewOfferTitle, textColor);
    }

    protected void bindDescription(View view, BaseOfferItem item, int color) {
        TextView description = (TextView)view.findViewById(R.id.offer_short_description);
        setTextOrHide(item.getShortDescription(), description, color);
    }

    protected void bindTag(View view, BaseOfferItem item, int textColor) {
        TextView tag = (TextView)view.findViewById(R.id.text_tag);
        // The outlined badge background is built only when the badge text is non-empty. Its stroke
        // is size_1 wide in the text color, and its corners are rounded by size_2.
        if (setTextOrHide(item.getBadge(), tag, textColor)) {
            GradientDrawable shape = new GradientDrawable();
            shape.setStroke(view.getContext().getResources().getDimensionPixelSize(R.dimen.size_1), textColor);
            shape.setCornerRadius(view.getContext().getResources().getDimension(R.dimen.size_2));
            tag.setBackground(shape);
        }
    }

    protected void bindEndDate(View view, BaseOfferItem item, int textColor) {
        TextView dateTextView = view.findViewById(R.id.offer_end_date);
        String validity = item.getEndDatetime();
        if (!TextUtils.isEmpty(validity)) {
            dateTextView.setVisibility(View.VISIBLE);
            Context context = view.getContext();
            String formattedDate = DateUtils.formatDate(validity);
            String tmpDate = context.getString(R.string.list_item_feed_tv_valid_until, formattedDate);
            // An end date that DateUtils counts as tomorrow shows the tomorrow string instead of
            // the valid-until text. The formatted date is still computed first.
            tmpDate = DateUtils.isTomorrow(validity) ? context.getString(R.string.list_item_feed_exp_date_tomorrow) : tmpDate;
            dateTextView.setText(tmpDate);
            dateTextView.setTextColor(textColor);
            Drawable dateIcon = DrawableUtils.tintIcon(
                context, R.drawable.ic_end_date, textColor);
            dateTextView.setCompoundDrawablePadding(
                context.getResources().getDimensionPixelSize(R.dimen.size_8));
            dateTextView.setCompoundDrawablesWithIntrinsicBounds(
                dateIcon, null, null, null);
        } else {
            // A null or empty end date hides the whole row, icon included.
            dateTextView.setVisibility(View.GONE);
        }
    }

    protected void bindPricing(View view, BaseOfferItem item, int textColor) {
        TextView pricing = (TextView)view.findViewById(R.id.offer_pricing);
        setTextOrHide(item.getMainPrice(), pricing, textColor);
    }

    protected boolean bindFavorite(View view, BaseOfferItem item, int textColor) {
        final ImageView favoriteBtn = (ImageView)view.findViewById(R.id.image_favorite);
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseOfferView.this.clickListener != null) {
                    BaseOfferView.this.clickListener.onClick(BaseOfferView.this, view.getId());
                }
            }
        };
        boolean shown = false;
        // The button appears only when the item asks for it, and the return value tells the caller
        // whether it is visible.
        if (item.isSaveButtonShown()) {
            boolean isSaved = item.isSaved();
            Context context = view.getContext();
            int opacity = context.getResources().getInteger(R.integer.opacity_65);
            // Picks the full or empty favorite icon by saved state and tints it with the text
            // color at the opacity_65 alpha.
            Drawable drawable = DrawableUtils.tintIconWithAlpha(context,
                isSaved? R.drawable.ic_favorite_full: R.drawable.ic_favorite_empty, textColor, opacity);
            favoriteBtn.setImageDrawable(drawable);
            favoriteBtn.setVisibility(View.VISIBLE);
            // Re-enabling here undoes the disable applied for TOGGLE_FAVORITE_BUTTON, so a
            // FAVORITE_CHANGED rebind makes the button tappable again.
            favoriteBtn.setEnabled(true);
            favoriteBtn.setOnClickListener(null);
            favoriteBtn.setOnClickListener(clickListener);
            shown = true;
        } else {
            favoriteBtn.setVisibility(View.GONE);
        }
        return shown;
    }

    protected boolean bindShare(View view, BaseOfferItem item, int textColor) {
        final ImageView shareBtn = (ImageView)view.findViewById(R.id.image_share);
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseOfferView.this.clickListener != null) {
                    BaseOfferView.this.clickListener.onClick(BaseOfferView.this, view.getId());
                }
            }
        };
        Context context = view.getContext();
        int opacity = context.getResources().getInteger(R.integer.opacity_65);
        Drawable drawable = DrawableUtils.tintIconWithAlpha(context, R.drawable.ic_share_empty, textColor, opacity);
        shareBtn.setImageDrawable(drawable);
        shareBtn.setOnClickListener(null);
        shareBtn.setOnClickListener(clickListener);
        // Unlike the favorite button, the share button's visibility is never changed and the
        // result is always true.
        return true;
    }

    protected void bindActions(View view, BaseOfferItem item, int textColor) {
        // The visibility results of both helpers are dropped here.
        bindFavorite(view, item, textColor);
        bindShare(view, item, textColor);
    }

    protected void applyPadding(View view, BaseOfferItem item) {
        int padLeft = item.getPaddingLeft();
        int padTop = item.getPaddingTop();
        int padRight = item.getPaddingRight();
        int padBottom = item.getPaddingBottom();
        // Padding is applied only when all four sides are set, with -1 on any side meaning unset.
        // For example, (8, -1, 8, 8) leaves the view's current padding unchanged.
        if (!(padLeft == -1 || padTop == -1 || padRight== -1 || padBottom == -1)) {
            view.setPadding(padLeft, padTop, padRight, padBottom);
        }
    }

    /**
     * Null or empty text hides the view. Otherwise the view is shown with its color and text set,
     * and true is returned so callers such as bindTag can style it further.
     */
    protected boolean setTextOrHide(String text, TextView view, int textColor) {
        boolean shown = false;
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setTextColor(textColor);
            view.setText(text);
            shown = true;
        }
        return shown;
    }

    @Override
    public void bindWithPayloads(View view, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            // Payloads that are not of this enum are ignored. The rest apply in list order, so a
            // FAVORITE_CHANGED that follows a TOGGLE_FAVORITE_BUTTON leaves the button enabled.
            for (Object payload: payloads) {
                if (payload instanceof Payload) {
                    if (payload == Payload.FAVORITE_CHANGED) {
                        bindFavorite(view, (BaseOfferItem)item, textColor);
                    } else if (payload == Payload.TOGGLE_FAVORITE_BUTTON) {
                        final ImageView favoriteBtn = (ImageView) view.findViewById(R.id.image_favorite);
                        favoriteBtn.setEnabled(false);
                    }
                }
            }
        }
    }

    @Override
    public boolean isSameKind(AdapterItem<?> other) {
        // Two rows match only when the base check passes and their items are equal.
        return super.isSameKind(other) && getItem().equals(other.getItem());
    }

    @Override
    public Object getChangePayload(AdapterItem<?> otherItem) {
        // FAVORITE_CHANGED is returned only for the same view type, the same item id (two null ids
        // count as equal) and a different saved flag. Any other difference falls through to the
        // base class's payload.
        if (getViewType() == otherItem.getViewType()) {
            BaseOfferItem first = (BaseOfferItem)item;
            BaseOfferItem second = (BaseOfferItem)otherItem.getItem();
            if (TextUtils.equals(first.getItemId(), second.getItemId())) {
                if (first.isSaved() != second.isSaved()) {
                    return Payload.FAVORITE_CHANGED;
                }
            }
        }
        return super.getChangePayload(otherItem);
    }

    @Override
    public void onAttach(View view) {
        View offerImage = view.findViewById(R.id.offer_image);
        // Rows without an offer_image view skip the clearing.
        if (offerImage != null) {
            // cancel any pending image load for this view
            Glide.clear(offerImage);
            if (offerImage instanceof ImageView) {
                ((ImageView)offerImage).setImageDrawable(null);
            }
        }
    }

    @Override
    public int getSpanCount() {
        // The span count is the same for every offer view, whatever its item.
        return 400;
    }

    protected int getTextColor() {
        return textColor;
    }

    protected int getIconColor() {
        return iconColor;
    }

    public boolean getExpanded() { return expanded; }

    public void setExpanded(boolean expanded) { this.expanded = expanded; }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Change payloads passed from getChangePayload to bindWithPayloads. getChangePayload never
     * produces TOGGLE_FAVORITE_BUTTON; only bindWithPayloads handles it.
     */
    public enum Payload {
        FAVORITE_CHANGED,
        TOGGLE_FAVORITE_BUTTON,
    }
}
