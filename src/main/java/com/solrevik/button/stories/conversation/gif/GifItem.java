/*
 * Gson model of one search result: the id names cached files and metadata requests, and "media"
 * holds its collections.
 */
package com.solrevik.button.stories.conversation.gif;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GifItem {
    @SerializedName("id")
    private String id;

    @SerializedName("media")
    private List<MediaCollection> mediaCollections;

    public String getId() {
        return id;
    }

    /**
     * Returns null both when the "media" field is absent and when the list is empty, so callers
     * must check it.
     */
    public MediaCollection getFirstMediaCollection() {
        return mediaCollections != null && !mediaCollections.isEmpty() ? mediaCollections.get(0) : null;
    }
}
