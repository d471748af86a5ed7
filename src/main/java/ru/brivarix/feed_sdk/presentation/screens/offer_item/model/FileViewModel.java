package ru.brivarix.feed_sdk.presentation.screens.offer_item.model;

import java.io.Serializable;

/**
 * One playable file of a track.
 */
public class FileViewModel implements Serializable {
    private String src;
    private String type;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
