/*
 * Gson model of a user's reaction to an offer: the chosen answers, a positive flag that stays
 * false when the JSON omits it, and a free-text comment.
 */
package ru.brivarix.feed_sdk.data.offer.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserFeedbackEntity {
    @SerializedName("answers")
    @Expose
    private List<String> answers;

    @SerializedName("positive")
    @Expose
    private boolean positive;

    @SerializedName("comment")
    @Expose
    private String comment;
}
