/*
 * Gson model for one feed entry: the offer item, its list of external promo codes from key
 * itemExtra, and the user's feedback from key feedback. It has no accessors.
 */
package ru.brivarix.feed_sdk.data.offer.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedOfferEntity {
    @SerializedName("item")
    @Expose
    private OfferEntity item;
    @SerializedName("itemExtra")
    @Expose
    private List<ExternalPromoCodeEntity> itemExtra;
    @SerializedName("feedback")
    @Expose
    private UserFeedbackEntity userFeedbackDataEntity;
}
