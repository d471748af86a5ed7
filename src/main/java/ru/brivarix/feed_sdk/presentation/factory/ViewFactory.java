/*
 * Inflates the layout tied to an SDKViewType into the given parent without attaching it, then
 * fills the views for that type from the item's data. OFFER_ITEM binds price, channel,
 * description, end date, channel icon, title and background. FAVORITE_OFFER_ITEM binds
 * description, end date, title and background. OFFER_ITEM_FIRST and OFFER_ITEM_LAST bind a cropped
 * image and title. CHANNEL_ITEM and OFFER_ITEM_SAVED are inflated but left unfilled. Backgrounds
 * go through loadBackground, which relies on the context stored by createView.
 */
package ru.brivarix.feed_sdk.presentation.factory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.data.offer.OfferItem;
import ru.brivarix.feed_sdk.presentation.widget.PercentageCropImageView;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.DateUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;
import ru.brivarix.feed_sdk.utils.Preconditions;
import ru.brivarix.feed_sdk.utils.image.ImageLoader;

/**
 * Builds a standalone view for one OfferItem by view type. The context field, the parent's context
 * of the latest createView call, is used for inflation, strings and colors.
 */
public class ViewFactory {

    private Context context;

    /**
     * Each constant carries the layout resource inflated for it.
     */
    public enum SDKViewType {

        CHANNEL_ITEM(R.layout.list_item_channels),
        OFFER_ITEM(R.layout.list_item_offers),
        OFFER_ITEM_SAVED(R.layout.list_item_offers_saved),

        FAVORITE_OFFER_ITEM(R.layout.list_item_offers_favorite),

        OFFER_ITEM_FIRST(R.layout.list_item_offers_first),

        /**
         * Shares the first-item layout, so OFFER_ITEM_FIRST and OFFER_ITEM_LAST produce identical
         * views.
         */
        OFFER_ITEM_LAST(R.layout.list_item_offers_first);

        private int layoutId;

        SDKViewType(int layoutRes) {
            layoutId = layoutRes;
        }

        public int getLayoutId() {
            return layoutId;
        }
    }

    /**
     * A null item returns null before the parent is touched; otherwise parent must be non-null
     * because its context is read.
     */
    public View createView(SDKViewType type, ViewGroup parent, OfferItem item) {
        if (item == null) {
            return null;
        }
        // Stored before inflation because loadBackground later passes this field to Glide.with.
        context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(type.getLayoutId(),
                parent,
                false);

        switch (type) {

            case OFFER_ITEM:
                ImageView channelItemIcon = (ImageView) view.findViewById(R.id.iv_channel_item_icon);
                ImageView mainContentImage = (ImageView) view.findViewById(R.id.iv_channel_image);
                ImageView couponIc = (ImageView) view.findViewById(R.id.iv_ic_coupon);
                TextView channel = (TextView) view.findViewById(R.id.tv_list_item_offer_channel_title);
                TextView shortDesc = (TextView) view.findViewById(R.id.tv_list_item_offer_short_description);
                TextView endDate = (TextView) view.findViewById(R.id.tv_list_item_offer_end_date);
                TextView pricing = (TextView) view.findViewById(R.id.tv_list_item_offer_pricing);
                TextView titleTv = (TextView) view.findViewById(R.id.tv_list_item_offer_title);
                TextView titleWhiteTv = (TextView) view.findViewById(R.id.tv_list_item_offer_title_small);
                pricing.setText(item.getData().getParcedMainPrice());
                pricing.setTextColor(context.getResources().getColor(R.color.sdk_blue));

                channel.setText(item.getData().getChannel().getTitle());
                shortDesc.setText(item.getData().getShortDescription());

                String endDateText = String.format(context.getString(R.string.list_item_feed_tv_valid_until),
                        DateUtils.formatDate(item.getData().getEndDatetime()));
                // An empty or null end date hides the view; a date that DateUtils reports as
                // tomorrow shows the special tomorrow string instead of the formatted date.
                if (!TextUtils.isEmpty(item.getData().getEndDatetime())) {
                    endDate.setVisibility(View.VISIBLE);
                    endDate.setText(DateUtils.isTomorrow(item.getData().getEndDatetime())
                            ? context.getString(R.string.list_item_feed_exp_date_tomorrow)
                            : endDateText);
                } else {
                    endDate.setVisibility(View.GONE);
                }

                // The description gets 2 lines when a price or end date exists and 3 when both are
                // null. The test is on null, not emptiness, so an empty end date still limits it
                // to 2 lines while the date view is hidden.
                if (item.getData().getParcedMainPrice() != null
                        || item.getData().getEndDatetime() != null ) {
                    shortDesc.setMaxLines(2);
                } else {
                    shortDesc.setMaxLines(3);
                }

                ImageLoader.loadImage(channelItemIcon, item.getData().getChannel().getIcon(), item.getData().getChannel().getTitle());
                titleTv.setText(item.getData().getTitle());
                titleWhiteTv.setText(item.getData().getTitle());

                // With no background image URL, the first title view shows over a triangle on the
                // parsed background color. With a URL, the second title view shows and Glide loads
                // the image into the main view.
                if (TextUtils.isEmpty(item.getData().getBgImageUrl())) {
                    titleTv.setVisibility(View.VISIBLE);
                    titleWhiteTv.setVisibility(View.GONE);
                    mainContentImage.setBackgroundColor(
                            ColorUtils.parseColor(item.getData().getBgColor(), true, context));
                    mainContentImage.setImageResource(R.drawable.bg_triangle);

                } else {
                    titleTv.setVisibility(View.GONE);
                    titleWhiteTv.setVisibility(View.VISIBLE);
                    Glide.with(context).load(item.getData().getBgImageUrl()).into(mainContentImage);
                }
                break;
            case FAVORITE_OFFER_ITEM:
                Preconditions.requireNonNull(item);
                ImageView offerImageView = (ImageView) view.findViewById(R.id.offer_image);
                TextView shortDescriptionView = (TextView) view.findViewById(R.id.offer_short_description);
                TextView endDateView = (TextView) view.findViewById(R.id.offer_end_date);
                TextView offerTitleView = (TextView) view.findViewById(R.id.text_offer_title);
                shortDescriptionView.setText(item.getData().getShortDescription());
                if (item.getData().getParcedMainPrice() != null
                        || item.getData().getEndDatetime() != null ) {
                    shortDescriptionView.setMaxLines(2);
                } else {
                    shortDescriptionView.setMaxLines(3);
                }
                String endDateDatetime = item.getData().getEndDatetime();
                if (TextUtils.isEmpty(endDateDatetime)) {
                    endDateView.setVisibility(View.GONE);
                } else {
                    endDateView.setVisibility(View.VISIBLE);
                    // The date is formatted only in this non-empty branch, unlike OFFER_ITEM,
                    // which formats it before checking.
                    String formattedEndDateDatetime = DateUtils.formatDate(endDateDatetime);
                    String endDateText2 = view.getContext().getString(R.string.list_item_feed_tv_valid_until, formattedEndDateDatetime);
                    endDateText2 = DateUtils.isTomorrow(endDateDatetime)
                            ? view.getContext().getString(R.string.list_item_feed_exp_date_tomorrow)
                            : endDateText2;
                    endDateView.setText(endDateText2);
                }
                offerTitleView.setText(item.getData().getTitle());
                loadBackground(item.getData().getBgImageUrl(), item.getData().getBgColor(), offerImageView);
                break;
            case OFFER_ITEM_FIRST:
            case OFFER_ITEM_LAST:

                PercentageCropImageView mainImageItem = (PercentageCropImageView) view.findViewById(R.id.image_main_item);
                TextView mainItemTextView = (TextView) view.findViewById(R.id.text_main_item_description);
                loadBackground(item.getData().getBgImageUrl(), item.getData().getBgColor(), mainImageItem);
                // The vertical crop offset comes straight from the item's image-from-top value.
                mainImageItem.setCropYCenterOffsetPct(item.getData().getImageFromTop());
                mainItemTextView.setText(item.getData().getTitle());

                break;

        }
        return view;
    }

    /**
     * The same tinted triangle serves as both placeholder and error image, so the background color
     * shows while loading and if the URL is null or fails.
     */
    private void loadBackground(String url, String color, ImageView imageView) {
        Drawable background = createBackgroundDrawable(imageView.getContext(), color);

        Glide.with(context)
                .load(url)
                .placeholder(background)
                .error(background)
                .into(imageView);

    }

    /**
     * Tints the triangle drawable with the item's parsed color, giving a plain colored background
     * with no network call.
     */
    private Drawable createBackgroundDrawable(Context context, String color) {
        return DrawableUtils.getTintedDrawable(context, R.drawable.bg_triangle, ColorUtils.parseColor(color, true, context));
    }
}
