/*
 * A carousel card that inflates its own layout on construction and then shows one ContentItem. It
 * shows the item's title text and an icon loaded by Glide. Below that it shows either a banner
 * image or, when the item has no image URL, the item's text in place of the image.
 */
package com.jaldatro.veon.sdk.selfcare.windoffers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.solvarel.cms.presentation.model.ContentItem;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.widget.LayoutUtils;

public final class TopOfferItem extends LinearLayout {

    @BindView(R.id.selfcare_windoffers_carousel_item_icon)
    ImageView mIcon;
    @BindView(R.id.selfcare_windoffers_carousel_item_title)
    TextView mTitle;
    @BindView(R.id.selfcare_windoffers_carousel_item_image)
    ImageView mImage;
    @BindView(R.id.selfcare_windoffers_carousel_item_text)
    TextView mText;

    public TopOfferItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutUtils.inflateInto(R.layout.selfcare_windoffers_carousel_item, this);
    }

    public void setOffer(ContentItem topOffer) {
        Preconditions.checkNotBlank(topOffer, "topOffer");
        mTitle.setText(topOffer.getTitle());
        Glide.with(getContext())
                .load(topOffer.getIconUrl())
                .into(mIcon);
        // Image and text are exclusive. With an image URL only the image is loaded, and mText
        // keeps the visibility its layout gives it. With no image URL the image is hidden and the
        // text is shown instead.
        if (!Strings.isEmpty(topOffer.getImageUrl())) {
            Glide.with(getContext())
                    .load(topOffer.getImageUrl())
                    .into(mImage);
        } else {
            mText.setText(topOffer.getText());
            mImage.setVisibility(GONE);
            mText.setVisibility(VISIBLE);
        }

    }
}
