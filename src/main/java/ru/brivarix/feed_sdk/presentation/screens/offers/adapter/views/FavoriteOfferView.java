/*
 * Binds a saved offer to a favourites list row. It loads a background image or a tinted
 * placeholder, fills in the title, short description and an optional end date, and reports taps on
 * the row to the click listener. The placeholder colour comes from the offer's own background
 * colour, so rows without an image still differ by colour. isSameKind also compares the wrapped
 * items, so two rows match only when the base check passes and their offers are equal.
 */
package ru.brivarix.feed_sdk.presentation.screens.offers.adapter.views;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.model.AdapterItem;
import ru.brivarix.feed_sdk.presentation.model.ClickListener;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.BaseItem;
import ru.brivarix.feed_sdk.presentation.screens.offers.adapter.items.SaveableOfferItem;
import ru.brivarix.feed_sdk.presentation.widget.PercentageCropImageView;
import ru.brivarix.feed_sdk.utils.ColorUtils;
import ru.brivarix.feed_sdk.utils.DateUtils;
import ru.brivarix.feed_sdk.utils.DrawableUtils;

public class FavoriteOfferView<T extends SaveableOfferItem> extends AdapterItem<BaseItem> {
    public FavoriteOfferView(T item, ClickListener clickListener) {
        super(item, clickListener);
    }

    @Override
    public int getViewType() {
        return R.layout.list_item_offers_favorite;
    }

    @Override
    public void bind(final View view) {
        final SaveableOfferItem offerItem = (SaveableOfferItem) item;

        final PercentageCropImageView imageView = (PercentageCropImageView) view.findViewById(R.id.offer_image);
        final TextView title = (TextView) view.findViewById(R.id.text_offer_title);
        final TextView shortDescription = (TextView) view.findViewById(R.id.offer_short_description);
        final TextView endDate = (TextView) view.findViewById(R.id.offer_end_date);

        // The offer's background colour is parsed once and reused as the tint of the triangle
        // placeholder. That placeholder serves the empty-URL case and Glide's loading and error
        // states alike.
        final int defaultColor = ColorUtils.parseColor(offerItem.getBgColor(), true, view.getContext());
        final Drawable placeholder = DrawableUtils.getTintedDrawable(
                view.getContext(), R.drawable.bg_triangle, defaultColor
        );

        if (TextUtils.isEmpty(offerItem.getBgImageUrl())) {
            // Clearing Glide first cancels any load still pending for this recycled image view, so
            // an older image cannot later replace the placeholder set below.
            Glide.clear(imageView);
            imageView.setImageDrawable(placeholder);
        } else {
            // Shows the placeholder while the image loads and when it fails, then cross-fades the
            // image in over 400 milliseconds.
            Glide.with(view.getContext())
                    .load(offerItem.getBgImageUrl())
                    .placeholder(placeholder)
                    .error(placeholder)
                    .crossFade(R.anim.offers_sdk_bazie_image_cross_fade, 400)
                    .into(imageView);
            // The vertical crop offset is set only when a real image is being loaded.
            imageView.setCropYCenterOffsetPct(offerItem.getImageFromTop());
        }

        title.setText(offerItem.getTitle());
        shortDescription.setText(offerItem.getShortDescription());

        String endDateString = offerItem.getEndDatetime();
        // An empty or null end date hides the field entirely rather than showing blank text.
        if (TextUtils.isEmpty(endDateString)) {
            endDate.setVisibility(View.GONE);
        } else {
            endDate.setVisibility(View.VISIBLE);

            final String date = DateUtils.formatEndDate(endDateString);
            String endDateTitle = view.getContext().getString(R.string.list_item_feed_tv_valid_until, date);

            // An end date that falls tomorrow shows the tomorrow string. Any other date shows the
            // valid-until text built from the formatted date.
            if (DateUtils.isTomorrow(endDateString)) {
                endDateString = view.getContext().getString(R.string.list_item_feed_exp_date_tomorrow);
            } else {
                endDateString = endDateTitle;
            }

            endDate.setText(endDateString);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView)
            {
                // The listener receives this view object and the id of the tapped view, which is
                // the row itself because the listener is set on the row.
                clickListener.onClick(FavoriteOfferView.this, clickedView.getId());
            }
        });
    }

    @Override
    public int getSpanCount() {
        return 410;
    }

    @Override
    public boolean isSameKind(AdapterItem<?> item) {
        return super.isSameKind(item) &&
                getItem().equals(item.getItem());
    }
}
