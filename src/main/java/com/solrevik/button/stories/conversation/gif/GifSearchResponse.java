/*
 * Gson model of a trending or search reply; getResults returns the "results" list, which is null
 * when that field is missing.
 */
package com.solrevik.button.stories.conversation.gif;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GifSearchResponse {
    @SerializedName("next")
    private String next;

    @SerializedName("results")
    private List<GifItem> mediaList;

    public List<GifItem> getResults() {
        return mediaList;
    }
}
