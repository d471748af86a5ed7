/*
 * Gson model of one GIF rendition, whose "url" field TenorHelper rewrites in place through setUrl.
 */
package com.solrevik.button.stories.conversation.gif;

import com.google.gson.annotations.SerializedName;

public class GifFormat {
    @SerializedName("preview")
    private String preview;

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
