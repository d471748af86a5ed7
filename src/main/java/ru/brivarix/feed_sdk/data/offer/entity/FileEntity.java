package ru.brivarix.feed_sdk.data.offer.entity;

/**
 * One playable file of a track: its source url and mime type.
 */
public class FileEntity {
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
